/*
 * Wraps a call to showStep(3) on the given fragment so the call can be passed anywhere a Runnable
 * is accepted.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class DoctorAuthShowStep3Runnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public DoctorAuthShowStep3Runnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStep(3);
    }
}
