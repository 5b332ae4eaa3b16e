/*
 * Action click for a UCDoctorAuthSupplementTipDialog. It calls dismiss first and runs the action
 * callback only afterwards. With a null callback, the click just closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCDoctorAuthSupplementTipDialog;

public class UCDoctorAuthSupplementTipRunClick implements View.OnClickListener {
    final UCDoctorAuthSupplementTipDialog dialog;

    public UCDoctorAuthSupplementTipRunClick(UCDoctorAuthSupplementTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (UCDoctorAuthSupplementTipDialog.getActionCallback(this.dialog) != null) {
            UCDoctorAuthSupplementTipDialog.getActionCallback(this.dialog).run();
        }

    }
}
