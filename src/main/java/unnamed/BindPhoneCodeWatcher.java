/*
 * Watches the bind-phone SMS code field. After each edit it stores the trimmed text in the
 * fragment, then either starts a code check or clears the checked flag, and finally refreshes the
 * commit button. Only afterTextChanged does any work; the other two TextWatcher callbacks are
 * empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class BindPhoneCodeWatcher implements TextWatcher {
    /**
     * The fragment whose static accessors hold the code state that this watcher reads and writes.
     */
    final UCUserBindPhoneCommitFragment fragment;

    public BindPhoneCodeWatcher(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored trimmed, so surrounding spaces don't count toward the length.
        UCUserBindPhoneCommitFragment.setCode(fragment, s.toString().trim());
        // Check the code once four characters are entered
        if ((UCUserBindPhoneCommitFragment.getCode(fragment).length() == 4)) {
            UCUserBindPhoneCommitFragment.checkSmsCode(fragment);
        } else {
            // Any other length clears an earlier check, so editing a verified code forces a fresh
            // check.
            UCUserBindPhoneCommitFragment.setCodeChecked(fragment, false);
        }
        // Runs on every edit, so the commit button follows the code state.
        UCUserBindPhoneCommitFragment.updateCommitButton(fragment);
    }
}
