/*
 * Watches the registration code field. Each edit stores the trimmed code, then either starts
 * verification or marks the code not ready, and always updates the commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.RegisterCommitFragment;

public class RegisterCodeWatcher implements TextWatcher {

    final RegisterCommitFragment fragment;

    public RegisterCodeWatcher(RegisterCommitFragment fragment) {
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
        RegisterCommitFragment.setCode(fragment, s.toString().trim());
        // Exactly four characters triggers verifyCode, so 1234 verifies while 123 or 12345 clears
        // the ready flag; each edit that leaves four characters verifies again.
        if (RegisterCommitFragment.getCode(fragment).length() == 4) {
            RegisterCommitFragment.verifyCode(fragment);
        } else {
            RegisterCommitFragment.setCodeReady(fragment, false);
        }
        RegisterCommitFragment.updateCommitButton(fragment);
    }
}
