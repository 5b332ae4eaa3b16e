/*
 * Click handler that runs the register page's first submit step and then records tracking event
 * "110002".
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.RegisterFragment;

public class RegisterActionClickListener implements View.OnClickListener {
    
    final RegisterFragment fragment;
    
    public RegisterActionClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        RegisterFragment.submitStep1(fragment);
        fragment.trackEvent("110002");
    }
}
