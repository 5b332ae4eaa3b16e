/*
 * Click listener for a WSDoctorApplyFailDialog. A set back callback replaces dismissal, so the
 * dialog stays open unless that callback closes it. With no callback, the dialog is dismissed.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSDoctorApplyFailDialog;

public class WSDoctorApplyFailClick implements View.OnClickListener {
    final WSDoctorApplyFailDialog dialog;

    public WSDoctorApplyFailClick(WSDoctorApplyFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (WSDoctorApplyFailDialog.getBackCallback(this.dialog) != null) {
            WSDoctorApplyFailDialog.getBackCallback(this.dialog).run();
        } else {
            this.dialog.dismiss();
        }

    }
}
