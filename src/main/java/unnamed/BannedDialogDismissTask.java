/*
 * Runnable holding a LoginActivity and a WSDoctorApplyBannedDialog; running it dismisses that
 * dialog, for code that is handed the task.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.WSDoctorApplyBannedDialog;
import cn.fenvatec.kepu.main.LoginActivity;

public class BannedDialogDismissTask implements Runnable {

    final LoginActivity activity;
    final WSDoctorApplyBannedDialog dialog;

    public BannedDialogDismissTask(LoginActivity activity, WSDoctorApplyBannedDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
