/*
 * Robolectric swaps in this setResource for GifViewUtils' own; it ignores the view, the source
 * flag and the resource id, and always returns false without touching the view.
 */
package unnamed;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow (robolectric.properties): android-gif-drawable's native decoder can't load on the JVM, so a
 * GIF resource is reported as not taken, and GifImageView falls back to ImageView's own resource loading, as it
 * does for a resource it can't decode.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean source, int resId) {
        return false;
    }
}
