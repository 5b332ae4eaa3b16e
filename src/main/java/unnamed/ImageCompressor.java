/*
 * Shrinks an image file in two steps, a cheap power-of-two subsample while decoding and then an
 * exact scale, and writes the result compressed to a named file in the destination folder. Setters
 * chain and affect only later calls; nothing is kept between calls to compressToFile.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an image scaled down to fit a maximum width and height, compressed, into a folder (the
 * context's cache folder unless set).
 */
public class ImageCompressor {
    /**
     * Passed to Bitmap.compress, which expects 0 to 100; PNG output ignores it.
     */
    private int quality = 80;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private String destinationPath;
    /**
     * Integer.MAX_VALUE means no limit on that side, so the subsample loop never runs and scale
     * stays 1.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    public ImageCompressor(Context context) {
        destinationPath = context.getCacheDir().getPath();
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public ImageCompressor setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public File compressToFile(File image, String name) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        // Decodes at the largest power-of-two reduction that still covers the maximum size.
        options.inSampleSize = 1;
        // E.g. 4000x3000 with max 1000x1000: halving gives 2000 and 1500, both covering the max,
        // so the size becomes 2; at 4 the height, 750, falls short and the loop stops.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + image);
        }
        // Continuing the example, the 2000x1500 bitmap gets min(0.5, 0.67) = 0.5 and becomes
        // 1000x750; scale never exceeds 1, so images are never enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(destinationPath, name);
        file.getParentFile().mkdirs();
        // An existing file of that name is overwritten, and the stream is closed even if compress
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
    }
}
