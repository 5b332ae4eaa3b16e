/*
 * Watcher on the register screen's phone field: every finished edit stores the trimmed number in
 * the fragment and then re-evaluates the commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.RegisterFragment;

/**
 * Stores the trimmed phone and updates the commit button.
 */
public class PhoneWatcher implements TextWatcher {
    final RegisterFragment fragment;

    public PhoneWatcher(RegisterFragment fragment) {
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
        // Trimmed so " 138 " is stored as "138"; spaces inside the number are kept.
        RegisterFragment.setPhone(fragment, s.toString().trim());
        // Called after setPhone so the button reflects the new number.
        RegisterFragment.updateCommitButton(fragment);
    }
}
