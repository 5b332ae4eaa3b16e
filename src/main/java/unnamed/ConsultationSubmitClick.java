/*
 * Submit handler for a ConsultationNoReceiveDialog. It builds a reason from the selected preset
 * option or, failing that, from the dialog's content. It then reports that reason through the
 * dialog's listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;

public class ConsultationSubmitClick implements View.OnClickListener {
    final ConsultationNoReceiveDialog dialog;
    final TextView firstOption;
    final TextView secondOption;

    public ConsultationSubmitClick(ConsultationNoReceiveDialog dialog, TextView firstOption, TextView secondOption) {
        this.dialog = dialog;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public void onClick(View view) {
        String reason = "";
        if (this.firstOption != null && this.firstOption.isSelected()) {
            reason = this.firstOption.getText().toString();
        }

        // This check runs after the first option's, so if both were selected the second option's
        // text wins.
        if (this.secondOption != null && this.secondOption.isSelected()) {
            reason = this.secondOption.getText().toString();
        }

        // Typed content is consulted only when no option is selected or the selected option's text
        // is empty.
        if (TextUtils.isEmpty(reason)) {
            reason = ConsultationNoReceiveDialog.getContent(this.dialog);
        }

        // With no reason, the dialog stays open and onNoReceive fires. With a reason, the dialog
        // is dismissed before onNoReceiveText receives that reason.
        if (TextUtils.isEmpty(reason)) {
            if (ConsultationNoReceiveDialog.getListener(this.dialog) != null) {
                ConsultationNoReceiveDialog.getListener(this.dialog).onNoReceive();
            }

        } else {
            this.dialog.dismiss();
            if (ConsultationNoReceiveDialog.getListener(this.dialog) != null) {
                ConsultationNoReceiveDialog.getListener(this.dialog).onNoReceiveText(reason);
            }

        }
    }
}
