/*
 * One tick of the code button's countdown, reading and changing LoginActivity's static countdown
 * state. Each run posts either a tick task or a reset task to the button and then lowers the
 * count.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.main.LoginActivity;

import java.util.TimerTask;

/**
 * Timer tick for the code button. It runs off the UI thread, so view changes are posted to the
 * button.
 */
public class LoginCountdownTask extends TimerTask {

    final LoginActivity activity;
    final TextView codeButton;

    public LoginCountdownTask(LoginActivity activity, TextView codeButton) {
        this.activity = activity;
        this.codeButton = codeButton;
    }

    @Override
    public void run() {
        // At zero the timer is cancelled and cleared before the reset is posted. tickCountdown
        // still runs after the check on both branches.
        if (LoginActivity.getCountdownSeconds() == 0) {
            LoginActivity.setCounting(false);
            if (LoginActivity.getCountdownTimer() != null) {
                LoginActivity.getCountdownTimer().cancel();
                LoginActivity.setCountdownTimer(null);
            }

            // Both posted tasks are given this task, and with it its activity and button fields.
            this.codeButton.post(new CodeButtonResetTask(this));
        } else {
            this.codeButton.post(new CountdownTickTask(this));
        }
        // E.g. at 60 a tick task is posted and the count becomes 59.
        LoginActivity.decrementCountdown();
    }
}
