/*
 * Copies the trimmed phone input into ForgetPasswordFragment after each edit, then updates the
 * get-code view's enabled state and the fragment's commit state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

@SuppressWarnings("unused")
public class ForgetPasswordPhoneWatcher implements TextWatcher {

    final ForgetPasswordFragment fragment;
    final TextView view;

    public ForgetPasswordPhoneWatcher(ForgetPasswordFragment changePasswordFragment, TextView getCode) {
        fragment = changePasswordFragment;
        view = getCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ForgetPasswordFragment.setPhone(fragment, s.toString().trim());
        // Enabled only when no code send is in progress and the trimmed phone is non-empty, so
        // input made only of whitespace keeps the view disabled.
        view.setEnabled(!ForgetPasswordFragment.isCodeSending() && ForgetPasswordFragment.getPhone(fragment).length() > 0);
        ForgetPasswordFragment.refreshCommitState(fragment);
    }
}
