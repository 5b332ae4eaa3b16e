/*
 * Reacts to page changes in the guide pager by showing the next view only on the last page of the
 * held adapter; scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.GuideActivity;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;
    final GuideActivity.GuidePagerAdapter adapter;

    public GuidePageChangeListener(GuideActivity guideActivity, GuideActivity.GuidePagerAdapter pagerAdapter) {
        activity = guideActivity;
        adapter = pagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        TextView next = (TextView) activity.findViewById(R.id.next);

        if (next != null) {

            // Example: with a count of 3, position 2 shows it and positions 0 and 1 hide it.
            // INVISIBLE keeps its layout space, so the layout does not shift.
            next.setVisibility(position == (adapter.getCount() - 1) ? View.VISIBLE : View.INVISIBLE);

        }

    }
}
