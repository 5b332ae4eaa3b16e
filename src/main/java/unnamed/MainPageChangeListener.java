/*
 * Keeps MainActivity's tab state in step with the pager. Only page selection is handled: after it
 * the answer tips are requested, the tab selection is synced with the pager and the questioner is
 * refreshed.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.fenvatec.kepu.main.MainActivity;

import com.dalritec.core.ui.UINoScrollViewPager;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;
    final UINoScrollViewPager pager;

    public MainPageChangeListener(MainActivity activity, UINoScrollViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page index and tab number differ: page 0 is tab 0, page 1 is tab 2, and any other page
        // leaves the tab unchanged.
        if (arg0 == 0) {
            MainActivity.setCurrentTab(activity, 0);
        } else if (arg0 == 1) {
            MainActivity.setCurrentTab(activity, 2);
        }
        MainActivity.requestAnswerTips(activity);
        MainActivity.syncTabSelection(activity, this.pager);
        MainActivity.refreshQuestioner(activity);
    }
}
