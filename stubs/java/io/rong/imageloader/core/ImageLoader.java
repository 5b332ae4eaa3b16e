// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the kit's image loader. It loads
// a file path / file:// URI, or downloads an http(s) URL (into its disk cache when the options say so),
// on a background thread, decodes it and shows it in the target, reporting progress and the outcome on the
// options' handler. A new load into the same view cancels the one before.
package io.rong.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.core.listener.ImageLoadingProgressListener;
import io.rong.imkit.RongContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /** The downloaded images, one file per URL in the app's cache folder. */
    public static class DiskCache {
        /**
         * Always gives the file this URI would be stored under, whether or not it exists, while
         * UIL's disk cache gives null for an image not cached.
         */
        public File get(String uri) {
            File dir = new File(RongContext.getInstance().getContext().getCacheDir(), "rong_images");
            dir.mkdirs();
            return new File(dir, Integer.toHexString(uri.hashCode()));
        }
    }

    private static class Task {
        final String uri;
        final ImageLoadingListener listener;
        volatile boolean cancelled;

        Task(String uri, ImageLoadingListener listener) {
            this.uri = uri;
            this.listener = listener;
        }
    }

    private static final ImageLoader instance = new ImageLoader();

    private final DiskCache diskCache = new DiskCache();
    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(16);
    private final Map<View, Task> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Works without init, while UIL's loader throws IllegalStateException from displayImage until
     * it is initialised with a configuration.
     */
    public static ImageLoader getInstance() {
        return instance;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public void cancelDisplayTask(ImageAware imageAware) {
        Task task = tasks.remove(imageAware.getWrappedView());
        if (task != null) {
            task.cancelled = true;
            if (task.listener != null) task.listener.onLoadingCancelled(task.uri, imageAware.getWrappedView());
        }
    }

    public void displayImage(final String uri, final ImageAware imageAware, DisplayImageOptions options,
                             final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
        final View view = imageAware.getWrappedView();
        cancelDisplayTask(imageAware);
        // An empty URI fires no listener here and leaves the view as it is when no empty-URI image
        // is set, while UIL fires onLoadingStarted and onLoadingComplete with a null bitmap and
        // clears the view.
        if (TextUtils.isEmpty(uri)) {
            if (opts.imageForEmptyUri != null) imageAware.setImageDrawable(opts.imageForEmptyUri);
            return;
        }
        Bitmap cached = opts.cacheInMemory ? memoryCache.get(uri) : null;
        // A memory hit skips onLoadingStarted here, while UIL fires it before looking in the
        // memory cache.
        if (cached != null) {
            imageAware.setImageBitmap(cached);
            if (listener != null) listener.onLoadingComplete(uri, view, cached);
            return;
        }
        if (opts.resetViewBeforeLoading) imageAware.setImageDrawable(null);
        if (opts.imageOnLoading != null) imageAware.setImageDrawable(opts.imageOnLoading);
        if (listener != null) listener.onLoadingStarted(uri, view);
        final Task task = new Task(uri, listener);
        tasks.put(view, task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(uri, opts, task, view, progressListener);
                    BitmapFactory.Options decode = new BitmapFactory.Options();
                    decode.inPreferredConfig = opts.bitmapConfig;
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
                    if (bitmap == null) throw new IOException("not an image: " + uri);
                    opts.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (task.cancelled) return;
                            tasks.remove(view);
                            if (opts.cacheInMemory) memoryCache.put(uri, bitmap);
                            imageAware.setImageBitmap(bitmap);
                            if (listener != null) listener.onLoadingComplete(uri, view, bitmap);
                        }
                    });
                } catch (final IOException e) {
                    opts.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (task.cancelled) return;
                            tasks.remove(view);
                            if (opts.imageOnFail != null) imageAware.setImageDrawable(opts.imageOnFail);
                            if (listener != null) listener.onLoadingFailed(uri, view, new FailReason(e));
                        }
                    });
                }
            }
        });
    }

    private File fetch(final String uri, DisplayImageOptions opts, final Task task, final View view,
                       final ImageLoadingProgressListener progressListener) throws IOException {
        if (!uri.startsWith("http")) {
            return new File(Uri.parse(uri).getPath());
        }
        File file = opts.cacheOnDisk ? diskCache.get(uri) : File.createTempFile("rong_image", null);
        if (opts.cacheOnDisk && file.exists()) return file;
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            final int total = connection.getContentLength();
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1 && !task.cancelled) {
                out.write(buffer, 0, read);
                done += read;
                final int current = done;
                if (progressListener != null && total > 0) {
                    opts.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) progressListener.onProgressUpdate(uri, view, current, total);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) throw new IOException("cannot save " + uri);
        return file;
    }
}
