// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: an image view that loads an
// avatar by URL (through the kit's ImageLoader) over a default image, optionally cut to a circle.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.imageaware.ImageViewAware;

public class AsyncImageView extends ImageView {
    /** Avatars repeat on every row, so they stay in memory. */
    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).build();

    private boolean circle;
    private final Path clip = new Path();

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), AVATAR_OPTIONS, null, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle) {
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
