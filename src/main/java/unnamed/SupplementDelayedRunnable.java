package unnamed;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

/**
 * Second half of SupplementPostRunnable: refresh, bind, restore, then update state, in that order.
 */
class SupplementDelayedRunnable implements Runnable {
    final SupplementPostRunnable task;

    SupplementDelayedRunnable(SupplementPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.notifyStepsChanged();
        UCDoctorAuthSupplementFragment.bindStepData(task.fragment);
        UCDoctorAuthSupplementFragment.restoreStepState(task.fragment);
        // The flag is passed inverted.
        UCDoctorAuthSupplementFragment.updateStepsState(task.fragment, !task.flag);
    }
}
