/*
 * Recalculates the doctor-authentication commit menu whenever any step holder reports a state
 * change.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthBaseStepVHolder;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class DoctorAuthStepListener implements UCDoctorAuthBaseStepVHolder.StateChangeListener {
    final UCDoctorAuthFragment fragment;

    public DoctorAuthStepListener(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(BaseSimpleFragment.SimpleVHolder holder) {
        UCDoctorAuthFragment.refreshCommitMenu(fragment);
    }
}
