/*
 * Final UI-thread step of the forget-password countdown, posted by the task at zero. It reaches
 * the button and fragment through the task's fields.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;

class ForgetPasswordCountdownFinishRunnable implements Runnable {
    
    final ForgetPasswordCountdownTask task;
    
    ForgetPasswordCountdownFinishRunnable(ForgetPasswordCountdownTask task) {
        this.task = task;
    }
    
    /**
     * Restores the button label. The button is enabled only if a phone has been entered.
     */
    @Override
    public void run() {
        task.view.setText(R.string.get_code);
        task.view.setEnabled(ForgetPasswordFragment.getPhone(task.fragment).length() > 0);
        
    }
}
