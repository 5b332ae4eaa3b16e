/*
 * Closes the activity's loading dialog, if one is shown, while holding mLoadSync like the show
 * runnable.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;

public class DismissLoadDialogRunnable implements Runnable {
    final BaseActivity activity;

    public DismissLoadDialogRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        synchronized (activity.mLoadSync) {
            if (activity.mSimpleLoadDialog != null) {
                activity.mSimpleLoadDialog.dismissAllowingStateLoss();
                // Clearing the field lets the next show create a new dialog.
                activity.mSimpleLoadDialog = null;
            }
        }
    }
}
