/*
 * Action click for a UCDoctorAuthNeedSupplementDialog. It calls dismiss first and runs the action
 * callback only afterwards. With a null callback, the click just closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCDoctorAuthNeedSupplementDialog;

public class UCDoctorAuthSupplementRunClick implements View.OnClickListener {
    final UCDoctorAuthNeedSupplementDialog dialog;

    public UCDoctorAuthSupplementRunClick(UCDoctorAuthNeedSupplementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (UCDoctorAuthNeedSupplementDialog.getActionCallback(this.dialog) != null) {
            UCDoctorAuthNeedSupplementDialog.getActionCallback(this.dialog).run();
        }

    }
}
