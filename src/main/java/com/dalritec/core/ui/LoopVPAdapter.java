/*
 * Pager adapter that makes a list of pages loop: setData pads the list with a copy of the last
 * item in front and a copy of the first at the end, then starts on index 1. The adapter also
 * registers itself as the pager's page listener, records each selected page, and when scrolling
 * settles on either padding copy it jumps without animation to the real page with the same
 * content.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LoopVPAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Last page index reported by onPageSelected; read when scrolling goes idle.
     */
    private int currentPosition = 0;
    protected List<T> items = new ArrayList<>();
    protected SoftReference<Context> contextRef;
    protected SoftReference<ViewPager> pagerRef;

    public LoopVPAdapter(Context context) {
        this.contextRef = new SoftReference<>(context);
    }

    /**
     * Changes the caller's list in place: [A, B, C] becomes [C, A, B, C, A], because after the
     * insert at 0, index 1 holds the original first item. Lists of one or zero items are not
     * padded.
     */
    public void setData(List<T> datas, ViewPager pager) {
        items.clear();
        // Wrap the list with a copy of the last item in front and of the first item at the end
        if (datas.size() > 1) {
            datas.add(0, datas.get(datas.size() - 1));
            datas.add(datas.get(1));
        }
        items.addAll(datas);
        pagerRef = new SoftReference<>(pager);
        // Adds a listener on every call, so calling setData again on the same pager registers this
        // adapter more than once.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
        // Index 1 is the first real item once padding is added.
        pager.setCurrentItem(1, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createItemView(container, position, items.get(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    protected abstract View createItemView(@NonNull ViewGroup container, int position, T bean);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles on a wrapped copy, jump silently to the matching real page
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // With [C, A, B, C, A], resting on index 0 (a copy of C) jumps to index 3, the
                // real C; resting on index 4 (a copy of A) jumps to index 1.
                if (currentPosition == 0) {
                    ViewPager pager = pagerRef == null ? null : pagerRef.get();
                    if (pager != null) {
                        pager.setCurrentItem(items.size() - 2, false);
                    }
                } else if (currentPosition == items.size() - 1) {
                    ViewPager pager = pagerRef == null ? null : pagerRef.get();
                    if (pager != null) {
                        pager.setCurrentItem(1, false);
                    }
                }
                break;
        }
    }
}
