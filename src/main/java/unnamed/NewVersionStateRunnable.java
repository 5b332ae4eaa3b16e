/*
 * Runnable wrapping one NewVersionDialog. Each run calls the dialog's static refreshProgress
 * helper and nothing more.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.NewVersionDialog;

public class NewVersionStateRunnable implements Runnable {
    final NewVersionDialog dialog;

    public NewVersionStateRunnable(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        NewVersionDialog.refreshProgress(this.dialog);
    }
}
