/*
 * Captures dialog text, a dismiss listener and positive and negative actions. When run, it shows a
 * confirmation dialog through the captured activity's fragment manager, tagged with this class's
 * name.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.dialog.SimpleConfirmDialog;

public class ConfirmButtonsRunnable implements Runnable {

    final BaseActivity activity;
    final DialogInterface.OnDismissListener dismissListener;
    final CharSequence title;
    final CharSequence message;
    final CharSequence buttonText;
    final Runnable positiveAction;
    final Runnable negativeAction;

    /**
     * Arguments after the listener, in order: title, message, button text, positive action,
     * negative action.
     */
    public ConfirmButtonsRunnable(BaseActivity baseActivity, DialogInterface.OnDismissListener onDismissListener, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, Runnable runnable, Runnable runnable2) {
        activity = baseActivity;
        dismissListener = onDismissListener;
        title = charSequence;
        message = charSequence2;
        buttonText = charSequence3;
        positiveAction = runnable;
        negativeAction = runnable2;
    }

    @Override
    public void run() {
        SimpleConfirmDialog confirmDialog = new SimpleConfirmDialog();
        // The dismiss listener is set before show, so it is in place before the dialog appears.
        confirmDialog.setOnDismissListener(dismissListener);
        confirmDialog.show(activity.getSupportFragmentManager(),
                getClass().getName(), title, message, buttonText, positiveAction,
                negativeAction);
    }
}
