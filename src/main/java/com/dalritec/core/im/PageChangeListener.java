/*
 * Keeps the preview activity's current index in step with the pager and refreshes the newly
 * selected page, found by the position the adapter stores as that page view's id.
 */
package com.dalritec.core.im;

import android.support.v4.view.ViewPager;
import android.view.View;

import io.rong.common.RLog;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TextMultiImagePreviewActivity activity;

    PageChangeListener(TextMultiImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        RLog.i("TextMultiImagePreviewActivity", "onPageSelected. position:" + position);
        // This must be set before updatePhotoView runs, because that method starts the large-image
        // download only for the page equal to mCurrentIndex.
        activity.mCurrentIndex = position;
        View view = activity.mViewPager.findViewById(position);
        if (view != null) {
            activity.mImageAdapter.updatePhotoView(position, view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
