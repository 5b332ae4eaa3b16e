/*
 * Watches the verification-code field on the change-password screen. Each edit stores the trimmed
 * code. Exactly four characters starts a server check, and any other length marks the code
 * invalid. The commit button is then refreshed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

public class PhoneCodeTextWatcher implements TextWatcher {
    final UCChangePasswordFragment fragment;

    public PhoneCodeTextWatcher(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        UCChangePasswordFragment.setCode(fragment, s.toString().trim());
        // Trimming comes first, so "1234 " has four characters and starts a check, while "123" or
        // "12345" mark the code invalid.
        if (UCChangePasswordFragment.getCode(fragment).length() == 4) {
            UCChangePasswordFragment.callCheckSmsCode(fragment);
        } else {
            UCChangePasswordFragment.setPasswordValid(fragment, false);
        }
        // This refresh runs after both branches, so a shorter code disables commit straight away.
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }
}
