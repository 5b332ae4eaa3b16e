/*
 * Posted by RegisterCountdownTask when the register countdown hits zero. It resets that task's
 * code button to get_code, enabled only when the fragment holds a non-empty phone.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterCommitFragment;

class RegisterCodeButtonResetTask implements Runnable {

    final RegisterCountdownTask countdownTask;

    RegisterCodeButtonResetTask(RegisterCountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        this.countdownTask.codeButton.setText(R.string.get_code);
        this.countdownTask.codeButton.setEnabled(RegisterCommitFragment.getPhone(countdownTask.fragment).length() > 0);
    }
}
