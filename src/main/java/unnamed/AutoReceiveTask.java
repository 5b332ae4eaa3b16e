/*
 * Runnable that puts a receive status of true with an empty description, the counterpart of the
 * no-receive listener's call with false and the entered text.
 */
package unnamed;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class AutoReceiveTask implements Runnable {

    final ConsultationDetailActivity activity;

    public AutoReceiveTask(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConsultationDetailActivity.triggerPutReceiveStatus(activity, true, "");
    }
}
