/*
 * A ViewPager subclass built from a context only; it changes no ViewPager behavior.
 */
package com.dalritec.core.base;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The swipe-back pager of BaseActivity.
 */
public class SlideViewPager extends ViewPager {
    public SlideViewPager(Context context) {
        super(context);
    }
}
