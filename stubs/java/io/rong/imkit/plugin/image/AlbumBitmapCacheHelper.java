// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: decodes local images on a
// background thread and keeps them in memory. A path is decoded only while it is on the show list.
package io.rong.imkit.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumBitmapCacheHelper {
    public interface ILoadImageCallback {
        void onLoadImageCallBack(Bitmap bitmap, String path, Object... objs);
    }

    private static final AlbumBitmapCacheHelper instance = new AlbumBitmapCacheHelper();

    private final LruCache<String, Bitmap> cache = new LruCache<>(16);
    private final Set<String> showList = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AlbumBitmapCacheHelper getInstance() {
        return instance;
    }

    public void addPathToShowlist(String path) {
        showList.add(path);
    }

    /**
     * The cached bitmap of path (width and height: the size to fit, 0 for full size), or null while it is
     * decoded; callback then gets it (with objs) on the main thread.
     */
    public Bitmap getBitmap(final String path, final int width, final int height, final ILoadImageCallback callback,
                            final Object... objs) {
        final String key = path + "@" + width + "x" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null || !showList.contains(path)) return bitmap;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                final Bitmap decoded = BitmapFactory.decodeFile(path, options);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (decoded != null) cache.put(key, decoded);
                        callback.onLoadImageCallBack(decoded, path, objs);
                    }
                });
            }
        });
        return null;
    }
}
