package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;

class CountdownFinishRunnable2 implements Runnable {
    
    final CountdownTask2 task;
    
    CountdownFinishRunnable2(CountdownTask2 task) {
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
