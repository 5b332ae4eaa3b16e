/*
 * Action click for a UCDoctorAuthSupplementFailDialog. It calls dismiss first and runs the action
 * callback only afterwards. With a null callback, the click just closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCDoctorAuthSupplementFailDialog;

public class UCDoctorAuthSupplementFailRunClick implements View.OnClickListener {
    final UCDoctorAuthSupplementFailDialog dialog;

    public UCDoctorAuthSupplementFailRunClick(UCDoctorAuthSupplementFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (UCDoctorAuthSupplementFailDialog.getActionCallback(this.dialog) != null) {
            UCDoctorAuthSupplementFailDialog.getActionCallback(this.dialog).run();
        }

    }
}
