/*
 * Dialog callback that reads the fragment from the listener's holder when it runs. If a fragment
 * is attached, it dismisses the dialog and starts the doctor auth fragment for a result with
 * request code 1086.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

class TryTipConfirmRunnable implements Runnable {
    final HomeTryTipClickListener outer;
    final UCUserStatusTryTipDialog dialog;

    TryTipConfirmRunnable(HomeTryTipClickListener outer, UCUserStatusTryTipDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BaseSimpleFragment fragment = outer.holder.getFragment();
        // If the fragment has detached, the dialog is not dismissed and nothing starts.
        if (fragment != null) {
            dialog.dismiss();
            fragment.startFragmentForResult(UCDoctorAuthFragment.class, 1086);
        }
    }
}
