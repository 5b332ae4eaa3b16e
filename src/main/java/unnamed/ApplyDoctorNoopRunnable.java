/*
 * A Runnable bound to the doctor application fragment whose run does nothing, so posting it
 * changes no state.
 */
package unnamed;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

public class ApplyDoctorNoopRunnable implements Runnable {
    final ApplyDoctorFragment fragment;

    public ApplyDoctorNoopRunnable(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
