/*
 * Watcher on the new-password field of the forgot-password screen: after every edit it copies the
 * text into the fragment and then updates the commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

/**
 * Stores the trimmed new password and updates the commit button.
 */
public class PasswordTextWatcher implements TextWatcher {
    final ForgetPasswordFragment fragment;

    public PasswordTextWatcher(ForgetPasswordFragment fragment) {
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
        // trim drops leading and trailing whitespace, so "  ab " is stored as "ab" and an input of
        // only spaces is stored empty.
        ForgetPasswordFragment.setPassword(fragment, s.toString().trim());
        // Runs after the store so the button state is computed from the value just saved.
        ForgetPasswordFragment.refreshCommitState(fragment);
    }
}
