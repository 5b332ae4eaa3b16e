/*
 * Dialog dismiss listener that runs the captured action each time the dialog is dismissed and does
 * nothing when the action is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalritec.core.base.BaseActivity;

public class DismissActionListener implements DialogInterface.OnDismissListener {
    final BaseActivity activity;
    final Runnable action;

    public DismissActionListener(BaseActivity baseActivity, Runnable runnable) {
        activity = baseActivity;
        action = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (action != null) {
            action.run();
        }
    }
}
