/*
 * Runnable that sets the pager's scroll state to 0 before calling populate, so that population
 * runs with the reset state.
 */
package unnamed;

import com.dalritec.core.base.SlideViewPager;

public class SlideViewPagerResetRunnable implements Runnable {
    final SlideViewPager pager;

    public SlideViewPagerResetRunnable(SlideViewPager pager){
        this.pager = pager;
    }

    @Override
    public void run() {
        SlideViewPager.setScrollState(pager, 0);
        pager.populate();
    }
}
