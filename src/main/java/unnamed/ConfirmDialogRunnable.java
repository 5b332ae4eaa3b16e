/*
 * When run, shows a single-button confirmation dialog in the captured activity with a dismiss
 * listener and one confirm action.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.dialog.SimpleConfirmDialog;

public class ConfirmDialogRunnable implements Runnable {

    final BaseActivity activity;
    final DialogInterface.OnDismissListener dismissListener;
    final CharSequence title;
    final CharSequence message;
    final Runnable confirmAction;

    public ConfirmDialogRunnable(BaseActivity baseActivity, DialogInterface.OnDismissListener onDismissListener,
                                 CharSequence charSequence, CharSequence charSequence2, Runnable runnable) {
        activity = baseActivity;
        dismissListener = onDismissListener;
        title = charSequence;
        message = charSequence2;
        confirmAction = runnable;
    }

    @Override
    public void run() {
        SimpleConfirmDialog confirmDialog = new SimpleConfirmDialog();
        confirmDialog.setSingleButton(true);
        confirmDialog.setOnDismissListener(dismissListener);
        // The button text is an empty string and no second action is given, matching the
        // single-button mode set above.
        confirmDialog.show(activity.getSupportFragmentManager(),
                getClass().getName(), title, message, "", confirmAction,
                null);
    }
}
