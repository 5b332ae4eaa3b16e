/*
 * Dialog callback that only dismisses the tip dialog it was created with, without checking whether
 * a fragment is attached.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;

class TryTipDismissRunnable implements Runnable {
    final HomeTryTipClickListener outer;
    final UCUserStatusTryTipDialog dialog;

    TryTipDismissRunnable(HomeTryTipClickListener outer, UCUserStatusTryTipDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
