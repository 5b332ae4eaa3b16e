/*
 * Posted to the UI thread by CountdownTask when the count hits zero; it restores the get-code
 * label and enables the button only if a phone number is entered.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;

class CountdownFinishRunnable implements Runnable {
    final CountdownTask task;

    CountdownFinishRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.setText(R.string.get_code);
        task.view.setEnabled(ApplyDoctorFragment.getPhone(task.fragment).length() > 0);
    }
}
