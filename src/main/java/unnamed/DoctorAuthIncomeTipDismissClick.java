/*
 * Click listener holding one DoctorAuthIncomeTipDialog. Every click simply dismisses that dialog,
 * with no callback or other state change.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.DoctorAuthIncomeTipDialog;

public class DoctorAuthIncomeTipDismissClick implements View.OnClickListener {
    final DoctorAuthIncomeTipDialog dialog;

    public DoctorAuthIncomeTipDismissClick(DoctorAuthIncomeTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
