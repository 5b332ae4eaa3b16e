/*
 * Close button listener for a UCDoctorAuthNeedSupplementDialog. It dismisses the dialog without
 * running the dialog's action callback.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCDoctorAuthNeedSupplementDialog;

public class UCDoctorAuthSupplementDismissClick implements View.OnClickListener {
    final UCDoctorAuthNeedSupplementDialog dialog;

    public UCDoctorAuthSupplementDismissClick(UCDoctorAuthNeedSupplementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
