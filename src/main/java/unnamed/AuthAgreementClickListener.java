/*
 * Opens the authorization agreement dialog when the recording step's view is tapped, hosting it in
 * the child fragment manager of the fragment that owns the holder.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.AuthorizationAgreementDialog;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepRecordVHolder;

public class AuthAgreementClickListener implements View.OnClickListener {
    final UCDoctorAuthStepRecordVHolder holder;

    public AuthAgreementClickListener(UCDoctorAuthStepRecordVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no attached fragment there is no fragment manager for the dialog, so the tap is
        // ignored.
        if (holder.getFragment() != null) {
            AuthorizationAgreementDialog dialog = new AuthorizationAgreementDialog();
            // The listener's class name is the fragment tag.
            dialog.show(holder.getFragment().getChildFragmentManager(), this.getClass().getName());
        }
    }
}
