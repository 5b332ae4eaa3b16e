/*
 * Closes the load dialog that BaseDialogShowLoadDialogRunnable opened on the same BaseDialog. It
 * takes the dialog's lock, dismisses the dialog if one exists and clears the field.
 */
package unnamed;

import com.dalritec.core.base.dialog.BaseDialog;

public class BaseDialogDismissLoadDialogRunnable implements Runnable {
    /**
     * The BaseDialog whose load dialog, field and lock are used.
     */
    final BaseDialog dialog;

    public BaseDialogDismissLoadDialogRunnable(BaseDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Uses the same lock as the show step. dismissAllowingStateLoss won't fail after state is
        // saved, and clearing the field allows a new dialog later.
        synchronized (BaseDialog.getLoadDialogLock(dialog)) {
            if (BaseDialog.getLoadDialog(dialog) != null) {
                BaseDialog.getLoadDialog(dialog).dismissAllowingStateLoss();
                BaseDialog.setLoadDialog(dialog, null);
            }
        }
    }
}
