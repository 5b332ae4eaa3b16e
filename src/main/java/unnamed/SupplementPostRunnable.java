package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

/**
 * Builds the step holders now and defers binding to a later pass of the main message queue.
 */
public class SupplementPostRunnable implements Runnable {
    final UCDoctorAuthSupplementFragment fragment;
    final boolean flag;

    public SupplementPostRunnable(UCDoctorAuthSupplementFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        UCDoctorAuthSupplementFragment.callDismissLoadMore(fragment);
        // Posted so that binding runs after this task returns, once the holders exist.
        UCDoctorAuthSupplementFragment.getUiHandler(fragment).post(new SupplementDelayedRunnable(this));
    }
}
