/*
 * Drives the bind-phone resend countdown through state kept in static fields of the fragment: the
 * counting flag, the Timer and the count. Each tick either ends the countdown, by cancelling and
 * clearing the timer and posting a finish runnable, or posts a tick runnable that shows the count.
 * In both cases the count then drops by one.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

import java.util.TimerTask;

/**
 * Runs on the timer thread once per tick. Label and enabled-state changes are posted to the view
 * rather than made here.
 */
public class BindPhoneCountdownTask extends TimerTask {
    final UCUserBindPhoneCommitFragment fragment;
    final TextView view;

    public BindPhoneCountdownTask(UCUserBindPhoneCommitFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // Countdown reached zero: stop the timer and reset the button
        if ((UCUserBindPhoneCommitFragment.getCountdown() == 0)) {
            UCUserBindPhoneCommitFragment.setCounting(false);
            if (UCUserBindPhoneCommitFragment.getTimer() != null) {
                UCUserBindPhoneCommitFragment.getTimer().cancel();
                // Clearing the reference lets a later countdown install a fresh Timer, since a
                // cancelled java.util.Timer cannot schedule more tasks.
                UCUserBindPhoneCommitFragment.setTimer(null);
            }
            this.view.post(new BindPhoneCountdownFinishRunnable(this));
        } else {
            this.view.post(new BindPhoneCountdownTickRunnable(this));
        }
        // Runs on both branches after the post, so the posted tick runnable may read the
        // already-decremented count.
        UCUserBindPhoneCommitFragment.decrementCountdown();
    }
}
