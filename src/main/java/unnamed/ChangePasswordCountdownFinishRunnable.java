/*
 * Posted to the UI thread once the change-password countdown stops. It reads the mobile through
 * the task's fragment, and an empty mobile (length 0) leaves the button disabled.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Restores the get-code label. The button is enabled only if a mobile has been entered.
 */
class ChangePasswordCountdownFinishRunnable implements Runnable {
    final CountdownTimerTask task;

    ChangePasswordCountdownFinishRunnable(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.setText(R.string.get_code);
        task.view.setEnabled(UCChangePasswordFragment.getMobile(task.fragment).length() > 0);
    }
}
