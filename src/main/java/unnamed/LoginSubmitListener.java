/*
 * On click, requests an SMS code through LoginActivity.sendSmsCode, but only while no countdown is
 * running; clicks during a countdown do nothing.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.LoginActivity;

public class LoginSubmitListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!LoginActivity.isCounting()) {
            LoginActivity.sendSmsCode(activity);
        }
    }
}
