/*
 * When run, switches the doctor-authentication fragment to step 4.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class ShowStepFourRunnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public ShowStepFourRunnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStep(4);
    }
}
