/*
 * UI-thread side of one bind-phone countdown tick, holding the task for its view and fragment. A
 * non-zero count is formatted into the get_code_changed string. A zero count repeats the task's
 * shutdown steps and posts a CountdownFinishAfterTickRunnable to the same view.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

/**
 * Runs later on the UI thread, so the count may have reached zero since it was posted. It is
 * checked again here.
 */
class BindPhoneCountdownTickRunnable implements Runnable {
    final BindPhoneCountdownTask task;

    BindPhoneCountdownTickRunnable(BindPhoneCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // For example, the task posts this at count 1 and then decrements to 0; if that decrement
        // lands first, this run sees 0 and takes this branch.
        if ((UCUserBindPhoneCommitFragment.getCountdown() == 0)) {
            UCUserBindPhoneCommitFragment.setCounting(false);
            if (UCUserBindPhoneCommitFragment.getTimer() != null) {
                UCUserBindPhoneCommitFragment.getTimer().cancel();
                UCUserBindPhoneCommitFragment.setTimer(null);
            }
            task.view.post(new CountdownFinishAfterTickRunnable(this));
        } else {
            // Shows the current count in the button label.
            task.view.setText(task.fragment.formatResString(R.string.get_code_changed,
                    new Object[]{UCUserBindPhoneCommitFragment.getCountdown()}));
        }
    }
}
