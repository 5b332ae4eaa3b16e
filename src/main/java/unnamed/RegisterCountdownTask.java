/*
 * TimerTask for the register code countdown. It shares RegisterCommitFragment's static counter,
 * counting flag and timer with the tasks it posts to the button.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.main.RegisterCommitFragment;

import java.util.TimerTask;

public class RegisterCountdownTask extends TimerTask {

    final RegisterCommitFragment fragment;
    final TextView codeButton;

    public RegisterCountdownTask(RegisterCommitFragment fragment, TextView codeButton) {
        this.fragment = fragment;
        this.codeButton = codeButton;
    }

    /**
     * Runs on the timer thread and posts UI work to the button.
     */
    @Override
    public void run() {
        // At zero it stops counting, clears the timer and posts the reset; otherwise it posts a
        // tick.
        if (RegisterCommitFragment.getCountdown() == 0) {
            RegisterCommitFragment.setCounting(false);
            if (RegisterCommitFragment.getTimer() != null) {
                RegisterCommitFragment.getTimer().cancel();
                RegisterCommitFragment.setTimer(null);
            }

            this.codeButton.post(new RegisterCodeButtonResetTask(this));
        } else {
            this.codeButton.post(new RegisterCountdownTickTask(this));
        }
        // Decremented on both branches, so the counter reaches -1 after the zero run; the tick
        // task reads it later on the UI thread.
        RegisterCommitFragment.getAndDecrementCountdown();
    }
}
