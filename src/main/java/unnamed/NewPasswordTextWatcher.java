/*
 * Copies the change-password screen's new password into UCChangePasswordFragment after each edit;
 * only afterTextChanged acts, the other hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Stores the trimmed new password and updates the commit button.
 */
public class NewPasswordTextWatcher implements TextWatcher {
    final UCChangePasswordFragment fragment;

    public NewPasswordTextWatcher(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored before the enable check so the check sees the new value; spaces around the
        // password are dropped, so ' abc ' is stored as 'abc'.
        UCChangePasswordFragment.setPassword(fragment, s.toString().trim());
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }
}
