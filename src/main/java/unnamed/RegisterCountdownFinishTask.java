/*
 * Posted by RegisterCountdownTickTask once the countdown is over. It reaches the button and
 * fragment through tickTask.tickTask and restores get_code, enabled only for a non-empty phone.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterCommitFragment;

class RegisterCountdownFinishTask implements Runnable {

    final RegisterCountdownTickTask tickTask;

    RegisterCountdownFinishTask(RegisterCountdownTickTask tickTask) {
        this.tickTask = tickTask;
    }

    @Override
    public void run() {
        this.tickTask.tickTask.codeButton.setText(R.string.get_code);
        this.tickTask.tickTask.codeButton.setEnabled(RegisterCommitFragment.getPhone(tickTask.tickTask.fragment).length() > 0);
    }
}
