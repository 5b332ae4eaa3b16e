/*
 * Background job for the avatar screen: compresses the image at path into a new JPEG in the SP
 * cache directory, then hands the resulting path to the callback through the view's message queue.
 * It blocks while compressing, so it must run off the UI thread; the fragment is only held, not
 * called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.Locale;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Compresses the picked avatar to a JPEG in the cache directory and reports the result on the view's thread.
 */
public class PrepareImageTask implements Runnable {
    final UCUserAvatarFragment fragment;
    final String path;
    final Context context;
    final View view;
    final UploadCallback callback;

    public PrepareImageTask(UCUserAvatarFragment fragment, String path, Context context, View view, UploadCallback callback) {
        this.fragment = fragment;
        this.path = path;
        this.context = context;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocks the running thread; the millisecond timestamp in the name gives each run a new
        // file instead of overwriting an earlier one. compressed is final so the inner Runnable
        // can capture it.
        final String compressed = ApkDownloadManager.getInstance().compressImage(context, 96, new ImageSize<>(765, 1020),
                Bitmap.CompressFormat.JPEG, path, SP.getInstance().getCacheDir(),
                String.format(Locale.CHINESE, "compress_avatar%s.jpg", System.currentTimeMillis()), 10000L);
        // Without a callback the file is still written, but nobody is told its path.
        if (callback != null) {
            // view.post delivers onComplete on the UI thread, not on the worker that compressed.
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(compressed);
                }
            });
        }
    }
}
