/*
 * Click handler that asks ForgetPasswordFragment to send an SMS code, but ignores the click while
 * the static isCodeSending flag reports a send in progress.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

@SuppressWarnings("unused")
public class SendCodeClickListener implements View.OnClickListener {
    
    final ForgetPasswordFragment fragment;
    
    public SendCodeClickListener(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (!ForgetPasswordFragment.isCodeSending()) {
            ForgetPasswordFragment.sendSmsCode(fragment);
        }
    }
}
