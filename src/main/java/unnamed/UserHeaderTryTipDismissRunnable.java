/*
 * A Runnable for WSHomeFragment's UserHeaderHolder that closes a UCUserStatusTryTipDialog when
 * run. The holder is kept together with the dialog, but running it uses only the dialog.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class UserHeaderTryTipDismissRunnable implements Runnable {
    final WSHomeFragment.UserHeaderHolder owner;
    final UCUserStatusTryTipDialog dialog;

    public UserHeaderTryTipDismissRunnable(WSHomeFragment.UserHeaderHolder owner, UCUserStatusTryTipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    /**
     * Only dismisses the tip dialog; unlike the auth runnable, it needs no host fragment.
     */
    @Override public void run() {
        dialog.dismiss();
    }
}
