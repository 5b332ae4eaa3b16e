/*
 * Holds the countdown task only to reach its view and fragment. run restores the get-code label on
 * that view, and an empty phone (length 0) leaves the button disabled.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

/**
 * Posted to the UI thread when the countdown ends. Re-enables the button only if a phone is
 * entered.
 */
class BindPhoneCountdownFinishRunnable implements Runnable {
    final BindPhoneCountdownTask task;

    BindPhoneCountdownFinishRunnable(BindPhoneCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.setText(R.string.get_code);
        task.view.setEnabled(UCUserBindPhoneCommitFragment.getPhone(task.fragment).length() > 0);
    }
}
