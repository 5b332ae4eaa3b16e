/*
 * Holds the task to reach its TextView and fragment. The zero branch repeats the task's shutdown
 * and posts TickFinishRunnable; otherwise getString formats the count into get_code_changed.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;

/**
 * UI-thread half of a tick: shows the remaining count, or resets the button if the counter is zero
 * by now.
 */
class ForgetPasswordCountdownTickRunnable implements Runnable {

    final ForgetPasswordCountdownTask task;

    ForgetPasswordCountdownTickRunnable(ForgetPasswordCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // Checked again here because the counter can change between posting and running.
        if (ForgetPasswordFragment.getCountdown() == 0) {

            ForgetPasswordFragment.setCodeSending(false);

            if (ForgetPasswordFragment.getTimer() != null) {
                ForgetPasswordFragment.getTimer().cancel();
                ForgetPasswordFragment.setTimer(null);
            }

            task.view.post(new TickFinishRunnable(this));

        } else {

            // For example, a count of 45 is passed as the single format argument of
            // get_code_changed.
            task.view.setText(task.fragment.getString(R.string.get_code_changed, ForgetPasswordFragment.getCountdown()));

        }

    }
}
