/*
 * A long press submits the password login for the LoginActivity; returning true consumes the
 * press, so Android fires no click for it.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.LoginActivity;

public class LoginLongClickListener implements View.OnLongClickListener {

    final LoginActivity activity;

    public LoginLongClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        LoginActivity.submitPasswordLogin(this.activity);
        return true;
    }
}
