/*
 * Click listener bound to one ConsultationNoReceiveDialog that only dismisses it. It never calls
 * the dialog's listener or reads any option selection.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;

public class ConsultationDismissClick implements View.OnClickListener {
    final ConsultationNoReceiveDialog dialog;

    public ConsultationDismissClick(ConsultationNoReceiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
