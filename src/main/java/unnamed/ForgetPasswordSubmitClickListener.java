/*
 * Click handler for the forget-password submit button. The clicked view plays no part, and the
 * stored fragment goes to the static submitNewPassword.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

@SuppressWarnings("unused")
public class ForgetPasswordSubmitClickListener implements View.OnClickListener {
    
    final ForgetPasswordFragment fragment;
    
    public ForgetPasswordSubmitClickListener(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * No checks happen here; the tap goes straight to submitPassword.
     */
    @Override
    public void onClick(View v) {
        
        ForgetPasswordFragment.submitNewPassword(fragment);
        
    }
}
