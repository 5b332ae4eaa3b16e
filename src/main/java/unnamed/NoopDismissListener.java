/*
 * Dismiss listener whose onDismiss changes nothing, so closing the dialog it is attached to
 * triggers no follow-up action.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class NoopDismissListener implements DialogInterface.OnDismissListener {

    final ConsultationDetailActivity activity;

    public NoopDismissListener(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // do nothing
    }
}
