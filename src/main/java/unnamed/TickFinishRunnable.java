/*
 * Resets the get-code view reached through the tick runnable's task: it shows the get_code text
 * again and is enabled only when that task's fragment holds a non-empty phone.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;

class TickFinishRunnable implements Runnable {

    final ForgetPasswordCountdownTickRunnable tickRunnable;

    TickFinishRunnable(ForgetPasswordCountdownTickRunnable tickRunnable) {
        this.tickRunnable = tickRunnable;
    }

    @Override
    public void run() {

        tickRunnable.task.view.setText(R.string.get_code);

        tickRunnable.task.view.setEnabled(ForgetPasswordFragment.getPhone(tickRunnable.task.fragment).length() > 0);

    }
}
