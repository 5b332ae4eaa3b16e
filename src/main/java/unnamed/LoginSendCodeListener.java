/*
 * On click, submits the code login for the LoginActivity through LoginActivity.submitCodeLogin,
 * whatever the clicked view.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.LoginActivity;

public class LoginSendCodeListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginSendCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.submitCodeLogin(activity);
    }
}
