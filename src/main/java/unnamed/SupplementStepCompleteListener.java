/*
 * Forwards every state change of an auth step holder to callRefreshCommitMenu on the supplement
 * fragment. The holder argument is not read, so a change in any step triggers the same refresh.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthBaseStepVHolder;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class SupplementStepCompleteListener implements UCDoctorAuthBaseStepVHolder.StateChangeListener {
    final UCDoctorAuthSupplementFragment fragment;

    public SupplementStepCompleteListener(UCDoctorAuthSupplementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(BaseSimpleFragment.SimpleVHolder holder) {
        UCDoctorAuthSupplementFragment.callRefreshCommitMenu(fragment);
    }
}
