// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the pager of the image preview.
package io.rong.imkit.plugin.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Unlike the kit's pager, this one does not override onInterceptTouchEvent to catch the
 * IllegalArgumentException that pinch zooming in the preview can raise.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
