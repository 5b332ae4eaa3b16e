/*
 * Watches the SMS-code field of ForgetPasswordFragment. After each edit it stores the trimmed text
 * in the fragment and starts verification when the text is exactly four characters; otherwise it
 * marks the code unverified. It then refreshes the commit state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

@SuppressWarnings("unused")
public class CodeInputWatcher implements TextWatcher {
    
    final ForgetPasswordFragment fragment;
    
    public CodeInputWatcher(ForgetPasswordFragment fragment) {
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
        ForgetPasswordFragment.setCode(fragment, s.toString().trim());
        
        // Example: "123 " is stored as "123" and clears verification, a fourth digit starts
        // checkSmsCode, and a fifth clears verification again.
        if (ForgetPasswordFragment.getCode(fragment).length() == 4) {
            ForgetPasswordFragment.checkSmsCode(fragment);
        } else {
            ForgetPasswordFragment.setCodeVerified(fragment, false);
        }
        
        ForgetPasswordFragment.refreshCommitState(fragment);
    }
}
