/*
 * Click listener for a WSDoctorApplyFailDialog. A set action callback replaces dismissal entirely,
 * so the dialog stays open unless that callback closes it. With no callback, the dialog is
 * dismissed.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSDoctorApplyFailDialog;

public class WSDoctorApplyFailAltClick implements View.OnClickListener {
    final WSDoctorApplyFailDialog dialog;

    public WSDoctorApplyFailAltClick(WSDoctorApplyFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (WSDoctorApplyFailDialog.getActionCallback(this.dialog) != null) {
            WSDoctorApplyFailDialog.getActionCallback(this.dialog).run();
        } else {
            this.dialog.dismiss();
        }

    }
}
