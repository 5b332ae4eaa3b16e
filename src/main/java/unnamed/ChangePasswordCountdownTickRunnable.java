/*
 * UI-thread step of the change-password countdown, holding the task for its view and fragment. At
 * zero it clears the in-countdown flag, cancels any timer, nulls the timer field and posts
 * CountdownTickFinishRunnable. Otherwise it formats the count into the get_code_changed string.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Shows the remaining count. It checks zero again when it runs and then stops the timer itself.
 */
class ChangePasswordCountdownTickRunnable implements Runnable {
    final CountdownTimerTask task;

    ChangePasswordCountdownTickRunnable(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (UCChangePasswordFragment.getCountdown() == 0) {
            UCChangePasswordFragment.setInCountdown(false);
            if (UCChangePasswordFragment.getTimer() != null) {
                UCChangePasswordFragment.getTimer().cancel();
            }
            // Runs even when no timer was found, unlike the null-guarded cancel just above.
            UCChangePasswordFragment.setTimer(null);
            task.view.post(new CountdownTickFinishRunnable(this));
        } else {
            // The count is read when this runs, not when it was posted.
            task.view.setText(task.fragment.formatResString(R.string.get_code_changed,
                    new Object[]{UCChangePasswordFragment.getCountdown()}));
        }
    }
}
