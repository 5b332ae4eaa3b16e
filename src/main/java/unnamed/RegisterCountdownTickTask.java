/*
 * Updates the register code button for one tick, using the counter value read on the UI thread.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterCommitFragment;

class RegisterCountdownTickTask implements Runnable {

    final RegisterCountdownTask tickTask;

    RegisterCountdownTickTask(RegisterCountdownTask tickTask) {
        this.tickTask = tickTask;
    }

    @Override
    public void run() {
        int countdown = RegisterCommitFragment.getCountdown();
        // Any value at or below zero, such as the -1 left after the final decrement, stops
        // counting, cancels the timer and posts RegisterCountdownFinishTask.
        if (countdown <= 0) {
            RegisterCommitFragment.setCounting(false);
            if (RegisterCommitFragment.getTimer() != null) {
                RegisterCommitFragment.getTimer().cancel();
                RegisterCommitFragment.setTimer(null);
            }
            this.tickTask.codeButton.post(new RegisterCountdownFinishTask(this));
        } else {
            // With 30 left, the label is get_code_changed formatted with 30.
            this.tickTask.codeButton.setText(this.tickTask.fragment.formatResString(R.string.get_code_changed,
                    new Object[]{countdown}));
        }
    }
}
