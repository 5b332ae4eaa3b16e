package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

/**
 * Same reset as BindPhoneCountdownFinishRunnable, used when the tick runnable finds the count at zero.
 */
class CountdownFinishAfterTickRunnable implements Runnable {
    final BindPhoneCountdownTickRunnable parent;

    CountdownFinishAfterTickRunnable(BindPhoneCountdownTickRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.view.setText(R.string.get_code);
        parent.task.view.setEnabled(UCUserBindPhoneCommitFragment.getPhone(parent.task.fragment).length() > 0);
    }
}
