/*
 * Hides the activity's content loading toast view, if it exists, while holding mLoadSync;
 * ShowContentToastRunnable makes the same view visible.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.BaseActivity;

public class HideContentToastRunnable implements Runnable {
    final BaseActivity activity;

    public HideContentToastRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        synchronized (activity.mLoadSync) {
            if (activity.mContentLoadToast != null) {
                activity.mContentLoadToast.setVisibility(View.GONE);
            }
        }
    }
}
