package unnamed;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

public class ApplyDoctorRefreshRunnable implements Runnable {
    final ApplyDoctorFragment fragment;

    public ApplyDoctorRefreshRunnable(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // "Give up" in the leave confirmation: closes the application page.
        fragment.finish();
    }
}
