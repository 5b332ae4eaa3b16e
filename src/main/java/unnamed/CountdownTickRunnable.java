/*
 * Runs on the UI thread for each countdown tick, showing the remaining count in the get-code label
 * through the get_code_changed format.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;

class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The count is read again here because CountdownTask decrements it after posting; a tick
        // posted at 1 can therefore run at 0 and end the countdown itself.
        if (ApplyDoctorFragment.getCountdown() == 0) {
            ApplyDoctorFragment.setCodeSending(false);

            if (ApplyDoctorFragment.getCountdownTimer() != null) {
                ApplyDoctorFragment.getCountdownTimer().cancel();
                ApplyDoctorFragment.setCountdownTimer(null);
            }

            task.view.post(new CountdownResetRunnable(this));
        }
        else {
            task.view.setText(task.fragment.getString(R.string.get_code_changed, ApplyDoctorFragment.getCountdown()));
        }
    }
}
