/*
 * When run, switches the doctor-authentication fragment to step 1.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class ShowStepOneRunnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public ShowStepOneRunnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStep(1);
    }
}
