/*
 * Receives the no-receive dialog's two outcomes for the consultation detail activity.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;
import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;

public class ConsultationNoReceiveDialogListener implements ConsultationNoReceiveDialog.OnNoReceiveListener {

    final ConsultationDetailActivity activity;

    public ConsultationNoReceiveDialogListener(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoReceive() {
        // This path only toasts; no receive status is sent.
        activity.toast(activity.getString(R.string.consultation_tip4));
    }

    @Override
    public void onNoReceiveText(String noReceiveDes) {
        // The entered description is sent with a receive status of false, the opposite of
        // AutoReceiveTask's true with an empty text.
        ConsultationDetailActivity.triggerPutReceiveStatus(activity, false, noReceiveDes);
    }
}
