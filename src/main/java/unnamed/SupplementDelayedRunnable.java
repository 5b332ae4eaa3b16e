/*
 * Runs the deferred half of a SupplementPostRunnable on its fragment. It refreshes the data, binds
 * the steps, shows the auth status, and then shows the supplement tip with the task's flag
 * inverted.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

class SupplementDelayedRunnable implements Runnable {
    final SupplementPostRunnable task;

    SupplementDelayedRunnable(SupplementPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.notifyDataChanged();
        UCDoctorAuthSupplementFragment.callBindSteps(task.fragment);
        UCDoctorAuthSupplementFragment.callShowAuthStatus(task.fragment);
        // The flag is inverted here: a task created with flag true passes false.
        UCDoctorAuthSupplementFragment.callShowSupplementTip(task.fragment, !task.flag);
    }
}
