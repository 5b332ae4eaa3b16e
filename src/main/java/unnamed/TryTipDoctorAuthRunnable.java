/*
 * Closes the try-tip user status dialog and opens the doctor authentication fragment for a result,
 * with request code 1086.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class TryTipDoctorAuthRunnable implements Runnable {
    final WSHomeFragment.UserHeaderHolder owner;
    final UCUserStatusTryTipDialog dialog;

    public TryTipDoctorAuthRunnable(WSHomeFragment.UserHeaderHolder owner, UCUserStatusTryTipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override public void run() {
        BaseSimpleFragment fragment = owner.getFragment();
        // When the holder has no fragment, this returns before dismissing, so the dialog stays
        // open.
        if (fragment == null) return;
        dialog.dismiss();
        // The result for this request arrives back at the holder's fragment under code 1086.
        fragment.startFragmentForResult(UCDoctorAuthFragment.class,
                1086);
    }
}
