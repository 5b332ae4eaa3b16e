/*
 * Runnable that asks a NewVersionDialog to refreshProgress when run. It holds no state beyond the
 * dialog reference.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.NewVersionDialog;

public class NewVersionStateResetRunnable implements Runnable {
    final NewVersionDialog dialog;

    public NewVersionStateResetRunnable(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        NewVersionDialog.refreshProgress(this.dialog);
    }
}
