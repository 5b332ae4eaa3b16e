/*
 * Opens a SimpleLoadDialog inside the given BaseDialog if none is showing. It holds the same lock
 * as BaseDialogDismissLoadDialogRunnable.
 */
package unnamed;

import com.dalritec.core.base.dialog.BaseDialog;
import com.dalritec.core.base.dialog.SimpleLoadDialog;

public class BaseDialogShowLoadDialogRunnable implements Runnable {
    final BaseDialog dialog;

    public BaseDialogShowLoadDialogRunnable(BaseDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The lock covers both the null check and the creation, so two runs can't both create and
        // show a dialog.
        synchronized (BaseDialog.getLoadDialogLock(dialog)) {
            if (BaseDialog.getLoadDialog(dialog) == null) {
                BaseDialog.setLoadDialog(dialog, new SimpleLoadDialog());
                // Shown through the dialog's child fragment manager, tagged with this class's
                // name.
                BaseDialog.getLoadDialog(dialog).show(dialog.getChildFragmentManager(), getClass().getName());
            }
        }
    }
}
