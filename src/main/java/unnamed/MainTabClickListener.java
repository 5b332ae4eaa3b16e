/*
 * Switches the main pager when a tab is clicked, using the view's tag as the page index and
 * skipping the switch when that tab is already current.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.MainActivity;

public class MainTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    public MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener needs a numeric String tag, because the tag is parsed
        // before the id check and anything else throws here.
        int tag = Integer.valueOf((String) v.getTag());
        if (v.getId() == R.id.tab_ws && MainActivity.getCurrentTab(activity) != 0) {
            ViewPager viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
            if (viewPager != null) {
                viewPager.setCurrentItem(tag, false);
            }
        } else if (v.getId() == R.id.tab_uc && MainActivity.getCurrentTab(activity) != 2) {
            ViewPager viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
            if (viewPager != null) {
                viewPager.setCurrentItem(tag, false);
            }
            // Only the tab_uc switch records event 400001.
            activity.analysisEvent("400001");
        }
    }
}
