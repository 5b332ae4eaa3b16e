// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: an ImageView as the target of
// a load.
package io.rong.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageViewAware implements ImageAware {
    /**
     * Holds the view strongly, while UIL's ViewAware keeps only a weak reference.
     */
    private final ImageView view;

    public ImageViewAware(ImageView view) {
        this.view = view;
    }

    @Override
    public View getWrappedView() {
        return view;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
