/*
 * Click listener that closes the AuthorizationAgreementDialog it was built with. Each click calls
 * dismiss and does nothing else.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.AuthorizationAgreementDialog;

public class AuthAgreementDismissClick implements View.OnClickListener {
    final AuthorizationAgreementDialog dialog;

    public AuthAgreementDismissClick(AuthorizationAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
