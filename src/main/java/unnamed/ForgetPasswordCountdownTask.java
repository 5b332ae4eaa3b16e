/*
 * Drives the forget-password resend countdown from state kept in static fields of
 * ForgetPasswordFragment: the code-sending flag, the Timer and the count. Each tick posts either a
 * finish or a tick runnable to the button, then decrements the count. The Timer keeps calling run
 * until the zero branch cancels it.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

import java.util.TimerTask;

/**
 * Timer tick for the resend countdown. It runs on the timer thread, so view changes are posted to
 * the UI thread.
 */
@SuppressWarnings("unused")
public class ForgetPasswordCountdownTask extends TimerTask {
    
    final ForgetPasswordFragment fragment;
    final TextView view;
    
    public ForgetPasswordCountdownTask(ForgetPasswordFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }
    
    @Override
    public void run() {
        
        // At zero, the sending flag is cleared and the timer stopped before the button reset is
        // posted.
        if (ForgetPasswordFragment.getCountdown() == 0) {
            
            ForgetPasswordFragment.setCodeSending(false);
            
            if (ForgetPasswordFragment.getTimer() != null) {
                ForgetPasswordFragment.getTimer().cancel();
                // Nulling the field lets the next countdown create a new Timer, since a cancelled
                // Timer accepts no more tasks.
                ForgetPasswordFragment.setTimer(null);
            }
            
            view.post(new ForgetPasswordCountdownFinishRunnable(this));
            
        } else {
            
            view.post(new ForgetPasswordCountdownTickRunnable(this));
            
        }
        
        // Decremented after posting, so the posted runnable sees whatever value the counter holds
        // when the UI thread runs it.
        ForgetPasswordFragment.decrementCountdown();
        
    }
}
