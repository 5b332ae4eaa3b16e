/*
 * Closes the NewVersionUpdateActivity and then records analysis event 500002 on it, as a Runnable
 * for whoever is given it.
 */
package unnamed;

import cn.fenvatec.kepu.main.NewVersionUpdateActivity;

public class NewVersionFinishTask implements Runnable {

    final NewVersionUpdateActivity activity;

    public NewVersionFinishTask(NewVersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
        this.activity.analysisEvent("500002");
    }
}
