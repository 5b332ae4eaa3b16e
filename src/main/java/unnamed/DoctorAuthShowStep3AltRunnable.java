/*
 * Runnable wrapper around one call, showStep(3), on the stored UCDoctorAuthFragment. The step
 * number is fixed, not taken from the caller.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

/**
 * Has the same effect as DoctorAuthShowStep3Runnable: shows step 3 when run.
 */
public class DoctorAuthShowStep3AltRunnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public DoctorAuthShowStep3AltRunnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStep(3);
    }
}
