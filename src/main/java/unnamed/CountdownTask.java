/*
 * Timer task that drives the get-code countdown. Each run on the Timer's thread posts a tick to
 * the button's UI thread. At zero it instead clears the sending flag, cancels and clears the
 * shared timer, and posts the finish step.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    final ApplyDoctorFragment fragment;
    final TextView view;

    public CountdownTask(ApplyDoctorFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (ApplyDoctorFragment.getCountdown() == 0) {
            ApplyDoctorFragment.setCodeSending(false);

            if (ApplyDoctorFragment.getCountdownTimer() != null) {
                ApplyDoctorFragment.getCountdownTimer().cancel();
                ApplyDoctorFragment.setCountdownTimer(null);
            }

            view.post(new CountdownFinishRunnable(this));
        }
        else {
            view.post(new CountdownTickRunnable(this));
        }

        // The decrement runs after the post, so the posted tick may see the already decremented
        // count when it executes.
        ApplyDoctorFragment.decrementCountdown();
    }
}
