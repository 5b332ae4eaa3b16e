/*
 * Compresses an image on a worker thread and reports the outcome to the download manager's
 * finishDownload. The compressor is set up from the captured fields and writes into outputDir
 * under outputName. In each of the three outcomes handled here (a file, no file, or an
 * IOException) the manager's downloading flag is cleared and its timer is cancelled and dropped,
 * so the manager state is reset when this runnable ends.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

class CompressImageRunnable implements Runnable {
    final ApkDownloadManager manager;
    final Context context;
    final int quality;
    final Bitmap.CompressFormat format;
    final String sourcePath;
    final ImageSize targetSize;
    final File outputDir;
    final String outputName;

    CompressImageRunnable(ApkDownloadManager apkDownloadManager, Context context, int quality, Bitmap.CompressFormat compressFormat, String sourcePath,
                          ImageSize imageSize, File file, String str) {
        manager = apkDownloadManager;
        this.context = context;
        this.quality = quality;
        format = compressFormat;
        this.sourcePath = sourcePath;
        targetSize = imageSize;
        outputDir = file;
        outputName = str;
    }

    public void run() {
        try {
            ImageCompressor compressor = new ImageCompressor(context).setQuality(quality).setCompressFormat(format);
            // The source path is handed to setDestinationPath as it stands.
            compressor = compressor.setDestinationPath(sourcePath);
            // Without a target size the compressor keeps its own width and height limits.
            if (targetSize != null) {
                compressor = compressor.setMaxWidth(((Integer) targetSize.getWidth()).intValue()).setMaxHeight(((Integer) targetSize.getHeight()).intValue());
            }
            File compressedFile = compressor.compressToFile(outputDir, outputName);
            // A null or missing result is reported with an empty string as the file path, the same
            // as an IOException below.
            if (compressedFile == null || !compressedFile.exists()) {
                ApkDownloadManager.finishDownload(manager, outputDir.getAbsolutePath(), "");
                manager.downloading = false;
                if (manager.timer != null) {
                    manager.timer.cancel();
                    manager.timer = null;
                    return;
                }
                return;
            }
            ApkDownloadManager.finishDownload(manager, outputDir.getAbsolutePath(), compressedFile.getAbsolutePath());
            manager.downloading = false;
            if (manager.timer != null) {
                manager.timer.cancel();
                manager.timer = null;
            }
        } catch (IOException e2) {
            ApkDownloadManager.finishDownload(manager, outputDir.getAbsolutePath(), "");
            manager.downloading = false;
            if (manager.timer != null) {
                manager.timer.cancel();
                manager.timer = null;
            }
        }
    }
}
