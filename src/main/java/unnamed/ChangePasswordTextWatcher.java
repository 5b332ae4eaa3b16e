/*
 * Watches the mobile-number field on the change-password screen. Each edit stores the trimmed text
 * on the fragment. It enables the get-code view only when no countdown is running and the number
 * is non-empty, then refreshes the commit button state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

public class ChangePasswordTextWatcher implements TextWatcher {
    final UCChangePasswordFragment fragment;
    final TextView view;

    public ChangePasswordTextWatcher(UCChangePasswordFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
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
        // The number must be stored first, because the enable check below reads it back from the
        // fragment.
        UCChangePasswordFragment.setMobile(fragment, s.toString().trim());
        view.setEnabled(!UCChangePasswordFragment.isInCountdown() && UCChangePasswordFragment.getMobile(fragment).length() > 0);
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }
}
