/*
 * When run, shows step 5 if the fragment's auth result is present and needZhicheng is true,
 * otherwise step 4.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class ShowZhichengStepAltRunnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public ShowZhichengStepAltRunnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean zcr = (UCDoctorAuthFragment.getAuthResult(fragment) != null && UCDoctorAuthFragment.getAuthResult(fragment).needZhicheng());
        fragment.showStep(zcr ? 5 : 4);
    }
}
