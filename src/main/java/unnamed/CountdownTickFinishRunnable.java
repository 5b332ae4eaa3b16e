/*
 * Restores the get-code label on the countdown's view and enables it only if a mobile number is
 * entered.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

class CountdownTickFinishRunnable implements Runnable {
    final ChangePasswordCountdownTickRunnable tickRunnable;

    CountdownTickFinishRunnable(ChangePasswordCountdownTickRunnable tickRunnable) {
        this.tickRunnable = tickRunnable;
    }

    @Override
    public void run() {
        tickRunnable.task.view.setText(R.string.get_code);
        // The view and fragment are reached through the tick runnable's task.
        tickRunnable.task.view.setEnabled(UCChangePasswordFragment.getMobile(tickRunnable.task.fragment).length() > 0);
    }
}
