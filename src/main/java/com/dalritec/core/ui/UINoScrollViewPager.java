/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is true, both touch handlers
 * return false without calling the base class, so the pager neither intercepts nor consumes
 * touches.
 */
package com.dalritec.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不支持左右滑动的 ViewPager
 */
public class UINoScrollViewPager extends ViewPager {
    /**
     * Starts true, so swiping between pages is off until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public UINoScrollViewPager(Context context) {
        super(context);
    }

    public UINoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !noScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !noScroll && super.onInterceptTouchEvent(event);
    }
}
