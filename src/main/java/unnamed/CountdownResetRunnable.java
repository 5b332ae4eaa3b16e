/*
 * Posted by CountdownTickRunnable when it finds the count at zero; it restores the get-code label
 * on the UI thread and enables the button only if a phone number is entered.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;

class CountdownResetRunnable implements Runnable {
    final CountdownTickRunnable tick;

    CountdownResetRunnable(CountdownTickRunnable tick) {
        this.tick = tick;
    }

    @Override
    public void run() {
        tick.task.view.setText(R.string.get_code);
        tick.task.view.setEnabled(ApplyDoctorFragment.getPhone(tick.task.fragment).length() > 0);
    }
}
