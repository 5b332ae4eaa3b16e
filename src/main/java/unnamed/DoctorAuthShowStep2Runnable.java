/*
 * Wraps a call to showStep(2) on the given fragment so the call can be passed anywhere a Runnable
 * is accepted.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class DoctorAuthShowStep2Runnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public DoctorAuthShowStep2Runnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStep(2);
    }
}
