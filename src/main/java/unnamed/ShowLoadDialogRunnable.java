/*
 * Shows the activity's loading dialog while holding mLoadSync, tagged with this class's name.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.dialog.SimpleLoadDialog;

public class ShowLoadDialogRunnable implements Runnable {
    final BaseActivity activity;

    public ShowLoadDialogRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        synchronized (activity.mLoadSync) {
            // Only one dialog exists at a time: repeated calls do nothing until the dismiss
            // runnable clears the field.
            if (activity.mSimpleLoadDialog == null) {
                activity.mSimpleLoadDialog = new SimpleLoadDialog();
                activity.mSimpleLoadDialog.show(activity.getSupportFragmentManager(), getClass().getName());
            }
        }
    }
}
