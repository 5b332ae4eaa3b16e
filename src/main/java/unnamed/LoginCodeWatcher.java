/*
 * Copies the login code field into LoginActivity after each edit and refreshes the login button;
 * the other TextWatcher hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.LoginActivity;

/**
 * Stores the trimmed SMS code (or password) and updates the login button.
 */
public class LoginCodeWatcher implements TextWatcher {
    final LoginActivity activity;

    public LoginCodeWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Set before the refresh so the button reflects the new value; spaces around the code are
        // dropped.
        LoginActivity.setVerifyCode(activity, s.toString().trim());
        LoginActivity.refreshLoginButton(activity);
    }
}
