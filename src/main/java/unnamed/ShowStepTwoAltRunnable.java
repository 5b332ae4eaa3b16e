/*
 * When run, switches the doctor-authentication fragment to step 2.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class ShowStepTwoAltRunnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public ShowStepTwoAltRunnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStep(2);
    }
}
