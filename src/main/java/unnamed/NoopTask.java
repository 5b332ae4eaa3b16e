/*
 * Runnable whose run has no effect, usable wherever a task is required but no work should follow.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class NoopTask implements Runnable {

    final ConsultationDetailActivity activity;

    public NoopTask(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // do nothing
    }
}
