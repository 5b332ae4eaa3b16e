// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: a plain image view (no zoom)
// that reports taps on and beside its photo.
package io.rong.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP, even one that ends a drag, is reported at once as a tap; PhotoView
        // reports only a confirmed single tap.
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            Drawable drawable = getDrawable();
            RectF photo = drawable == null ? new RectF()
                    : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(photo);
            photo.offset(getPaddingLeft(), getPaddingTop());
            if (photo.contains(event.getX(), event.getY())) {
                onPhotoTapListener.onPhotoTap(this, (event.getX() - photo.left) / photo.width(), (event.getY() - photo.top) / photo.height());
            } else {
                onPhotoTapListener.onOutsidePhotoTap();
            }
        }
        return true;
    }
}
