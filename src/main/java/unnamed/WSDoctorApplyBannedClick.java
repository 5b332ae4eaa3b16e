/*
 * Click listener for a WSDoctorApplyBannedDialog that runs the action callback when set. It never
 * calls dismiss, so with no callback the click has no effect.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSDoctorApplyBannedDialog;

public class WSDoctorApplyBannedClick implements View.OnClickListener {
    final WSDoctorApplyBannedDialog dialog;

    public WSDoctorApplyBannedClick(WSDoctorApplyBannedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (WSDoctorApplyBannedDialog.getActionCallback(this.dialog) != null) {
            WSDoctorApplyBannedDialog.getActionCallback(this.dialog).run();
        }

    }
}
