/*
 * Resets a LoginCountdownTask's code button to get_code, reading the button and LoginActivity
 * through that task and enabling it only for a non-empty phone.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.LoginActivity;

class CodeButtonResetTask implements Runnable {

    final LoginCountdownTask countdownTask;

    CodeButtonResetTask(LoginCountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        this.countdownTask.codeButton.setText(R.string.get_code);
        this.countdownTask.codeButton.setEnabled(LoginActivity.getPhone(countdownTask.activity).length() > 0);
    }
}
