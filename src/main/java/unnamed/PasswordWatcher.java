/*
 * Watcher on the register-commit password field: each finished edit hands the trimmed text to the
 * fragment, then lets the fragment re-evaluate its commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.RegisterCommitFragment;

/**
 * Stores the trimmed password and updates the commit button.
 */
public class PasswordWatcher implements TextWatcher {
    final RegisterCommitFragment fragment;

    public PasswordWatcher(RegisterCommitFragment fragment) {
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
        // Surrounding spaces never reach the fragment; " pw " is saved as "pw".
        RegisterCommitFragment.setPassword(fragment, s.toString().trim());
        // Ordered after setPassword so the check sees the current value.
        RegisterCommitFragment.updateCommitButton(fragment);
    }
}
