// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the tap listener of PhotoView.
package io.rong.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x, y: where the photo was tapped, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
