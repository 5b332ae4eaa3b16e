/*
 * Calls requestAuthState on the supplement fragment when run, so the request can be handed to
 * anything that accepts a Runnable.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

public class SupplementRefreshRunnable implements Runnable {
    final UCDoctorAuthSupplementFragment fragment;

    public SupplementRefreshRunnable(UCDoctorAuthSupplementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestAuthState();
    }
}
