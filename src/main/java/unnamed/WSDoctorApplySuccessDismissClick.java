/*
 * Click listener for a WSDoctorApplySuccessDialog. Each click calls dismiss and runs no callback
 * or other action.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSDoctorApplySuccessDialog;

public class WSDoctorApplySuccessDismissClick implements View.OnClickListener {
    final WSDoctorApplySuccessDialog dialog;

    public WSDoctorApplySuccessDismissClick(WSDoctorApplySuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
