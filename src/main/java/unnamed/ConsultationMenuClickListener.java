/*
 * Click listener that asks the consultation detail activity to show its no-receive dialog on every
 * click, without looking at the clicked view.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class ConsultationMenuClickListener implements View.OnClickListener {

    final ConsultationDetailActivity activity;

    public ConsultationMenuClickListener(ConsultationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConsultationDetailActivity.triggerNoReceiveDialog(activity);
    }
}
