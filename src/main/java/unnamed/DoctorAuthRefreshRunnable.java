/*
 * When run, asks the doctor-authentication fragment to leave after a commit.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class DoctorAuthRefreshRunnable implements Runnable {
    final UCDoctorAuthFragment fragment;

    public DoctorAuthRefreshRunnable(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UCDoctorAuthFragment.exitAfterCommit(fragment);
    }
}
