/*
 * Background job that compresses one picked image to JPEG in the cache directory. It then posts
 * the new path back through the image item, where CompressResultRunnable hands it to the callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import java.util.Locale;

/**
 * Compresses the selected image to a JPEG and reports the result on the view's thread.
 */
public class ImageCompressTask implements Runnable {
    
    final UIDoctorAuthImageItem item;
    final String path;
    final Context context;
    final UploadCallback callback;
    
    public ImageCompressTask(UIDoctorAuthImageItem item, String path, Context context, UploadCallback callback) {
        this.item = item;
        this.path = path;
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // The extension is the text after the last dot, so "/x/a.png" gives "png"; a path with no
        // dot yields the whole path.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        ImageSize maxImageSize = new ImageSize<>(765, 1020);
        String compressed = ApkDownloadManager.getInstance().compressImage(context, 96, maxImageSize, Bitmap.CompressFormat.JPEG, path,
                SP.getInstance().getCacheDir(), String.format(Locale.CHINESE, "compress_da%s%s%s.%s",
                        SP.getInstance().randomDigits(), System.currentTimeMillis(), SP.getInstance().randomDigits(), ext), 10000L);
        // Posting through the view moves the result off this worker thread and onto the view's
        // thread.
        item.post(new CompressResultRunnable(this, compressed));
    }
}
