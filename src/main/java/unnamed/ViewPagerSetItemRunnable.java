/*
 * Moves the given ViewPager to the stored index when run. Because smoothScroll is false it jumps
 * with no scroll animation; for example, index 1 shows the second page.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthImageReviewActivity;

public class ViewPagerSetItemRunnable implements Runnable {
    final UCDoctorAuthImageReviewActivity activity;
    final ViewPager pager;
    final int index;

    public ViewPagerSetItemRunnable(UCDoctorAuthImageReviewActivity activity, ViewPager pager, int index) {
        this.activity = activity;
        this.pager = pager;
        this.index = index;
    }

    @Override
    public void run() {
        pager.setCurrentItem(index, false);
    }
}
