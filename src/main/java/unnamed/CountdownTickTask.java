/*
 * Updates the login code button for one countdown tick from LoginActivity's static seconds,
 * counting flag and timer.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.LoginActivity;

/**
 * Runs on the UI thread once posted by LoginCountdownTask.
 */
class CountdownTickTask implements Runnable {

    final LoginCountdownTask countdownTask;

    CountdownTickTask(LoginCountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        // At exactly zero the countdown stops: counting is cleared, the timer is cancelled and
        // dropped, and CountdownFinishTask is posted to restore the button.
        if (LoginActivity.getCountdownSeconds() == 0) {
            LoginActivity.setCounting(false);
            if (LoginActivity.getCountdownTimer() != null) {
                LoginActivity.getCountdownTimer().cancel();
                LoginActivity.setCountdownTimer(null);
            }
            this.countdownTask.codeButton.post(new CountdownFinishTask(this));
        } else {
            // Otherwise the label shows the seconds left; for example, get_code_changed formatted
            // with 42.
            this.countdownTask.codeButton.setText(this.countdownTask.activity.getString(R.string.get_code_changed, LoginActivity.getCountdownSeconds()));
        }
    }
}
