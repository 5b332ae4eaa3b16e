/*
 * Switches the activity's slide pager to page index 1 at once, without the scroll animation.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;

public class ShowSecondPageRunnable implements Runnable {
    final BaseActivity activity;

    public ShowSecondPageRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        activity.mSlidePager.setCurrentItem(1, false);
    }
}
