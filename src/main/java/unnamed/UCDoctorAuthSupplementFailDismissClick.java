/*
 * Close button listener for a UCDoctorAuthSupplementFailDialog. It dismisses the dialog without
 * running the dialog's action callback.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCDoctorAuthSupplementFailDialog;

public class UCDoctorAuthSupplementFailDismissClick implements View.OnClickListener {
    final UCDoctorAuthSupplementFailDialog dialog;

    public UCDoctorAuthSupplementFailDismissClick(UCDoctorAuthSupplementFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
