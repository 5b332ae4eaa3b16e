/*
 * Posted by CountdownTickTask when the login countdown reaches zero. It reaches the button and
 * activity through the tick task's LoginCountdownTask and restores get_code, enabled only for a
 * non-empty phone.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.LoginActivity;

class CountdownFinishTask implements Runnable {

    final CountdownTickTask tickTask;

    CountdownFinishTask(CountdownTickTask tickTask) {
        this.tickTask = tickTask;
    }

    @Override
    public void run() {
        this.tickTask.countdownTask.codeButton.setText(R.string.get_code);
        this.tickTask.countdownTask.codeButton.setEnabled(LoginActivity.getPhone(tickTask.countdownTask.activity).length() > 0);
    }
}
