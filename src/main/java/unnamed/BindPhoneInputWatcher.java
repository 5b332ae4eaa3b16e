/*
 * Keeps the commit fragment's stored phone number in step with the phone input after every edit.
 * It then sets whether the get-code view can be pressed and asks the fragment to update its commit
 * button from the new state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class BindPhoneInputWatcher implements TextWatcher {
    final UCUserBindPhoneCommitFragment fragment;
    final TextView view;

    public BindPhoneInputWatcher(UCUserBindPhoneCommitFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        UCUserBindPhoneCommitFragment.setPhone(fragment, s.toString().trim());
        // The view is enabled only if no countdown is running and the trimmed phone is not empty.
        // For example, phone "138" with no countdown gives true, and "  " trims to empty, which
        // gives false.
        view.setEnabled(!(UCUserBindPhoneCommitFragment.isCounting() || !(UCUserBindPhoneCommitFragment.getPhone(fragment).length() > 0)));
        UCUserBindPhoneCommitFragment.updateCommitButton(fragment);
    }
}
