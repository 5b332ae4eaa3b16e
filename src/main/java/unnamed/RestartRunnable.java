/*
 * Stateless Runnable that relaunches the app at WelcomeActivity through the application singleton,
 * clearing the task.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.main.WelcomeActivity;

/**
 * Starts the app again from its launcher screen after all activities were finished.
 */
public class RestartRunnable implements Runnable {

    @Override
    public void run() {
        // Reaches the application through its singleton, so no context has to be held.
        YLApplication.getInstance().startActivityClearingTask(WelcomeActivity.class, null);
    }
}
