/*
 * Callback receiving an image's URI together with its width and height.
 */
package unnamed;

import android.net.Uri;

/**
 * Told the size of an image once it is shown.
 */
public interface ImageSizeListener {
    void onImageSize(Uri uri, int width, int height);
}
