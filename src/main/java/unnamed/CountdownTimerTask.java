/*
 * Timer task that drives the get-code countdown, one step per run. A run that finds the count at
 * zero clears the countdown flag, cancels and clears the shared timer, and posts the finish update
 * to the view. Any other run posts a tick update. The count is decremented after every run, so a
 * count of 3 gives tick runs at 3, 2 and 1 and the finish run at 0.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {
    final UCChangePasswordFragment fragment;
    final TextView view;

    public CountdownTimerTask(UCChangePasswordFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (UCChangePasswordFragment.getCountdown() == 0) {
            UCChangePasswordFragment.setInCountdown(false);
            if (UCChangePasswordFragment.getTimer() != null) {
                UCChangePasswordFragment.getTimer().cancel();
                UCChangePasswordFragment.setTimer(null);
            }
            // Posting moves the view change onto the view's UI thread, because this method runs on
            // the timer's thread.
            view.post(new ChangePasswordCountdownFinishRunnable(this));
        } else {
            view.post(new ChangePasswordCountdownTickRunnable(this));
        }
        UCChangePasswordFragment.decrementCountdown();
    }
}
