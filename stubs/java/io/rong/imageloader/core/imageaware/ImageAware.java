// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: where a loaded image goes.
package io.rong.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * UIL's also reports size, scale type and id.
 */
public interface ImageAware {
    View getWrappedView();

    void setImageBitmap(Bitmap bitmap);

    void setImageDrawable(Drawable drawable);
}
