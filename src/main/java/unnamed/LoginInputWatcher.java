/*
 * Watches the phone field on the login screen, updating the given button and the login button
 * after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.main.LoginActivity;

public class LoginInputWatcher implements TextWatcher {

    final LoginActivity activity;
    final TextView submitButton;

    public LoginInputWatcher(LoginActivity activity, TextView submitButton) {
        this.activity = activity;
        this.submitButton = submitButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The phone is stored first so the check below reads the new value; trimming makes input
        // of only spaces count as empty.
        LoginActivity.setPhone(activity, s.toString().trim());
        // Enabled only when no countdown runs and the phone is non-empty, so typing during a
        // countdown never re-enables it.
        this.submitButton.setEnabled(!LoginActivity.isCounting() && LoginActivity.getPhone(activity).length() > 0);
        LoginActivity.refreshLoginButton(activity);
    }
}
