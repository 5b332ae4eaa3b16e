/*
 * Makes the activity's content loading toast view visible, if it exists, while holding mLoadSync;
 * HideContentToastRunnable reverses it.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.BaseActivity;

public class ShowContentToastRunnable implements Runnable {
    final BaseActivity activity;

    public ShowContentToastRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        synchronized (activity.mLoadSync) {
            if (activity.mContentLoadToast != null) {
                activity.mContentLoadToast.setVisibility(View.VISIBLE);
            }
        }
    }
}
