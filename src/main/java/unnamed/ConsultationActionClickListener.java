/*
 * Click listener that, on any click, asks the consultation detail activity to show its end
 * confirmation dialog; the clicked view itself is not inspected.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class ConsultationActionClickListener implements View.OnClickListener {

    final ConsultationDetailActivity activity;

    public ConsultationActionClickListener(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConsultationDetailActivity.triggerEndConfirmDialog(activity);
    }
}
