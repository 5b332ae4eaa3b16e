package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

@SuppressWarnings("unused")
public class SubmitClickListener2 implements View.OnClickListener {
    
    final ForgetPasswordFragment fragment;
    
    public SubmitClickListener2(ForgetPasswordFragment fragment) {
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
