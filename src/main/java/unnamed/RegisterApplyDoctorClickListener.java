/*
 * Click handler for the apply-doctor entry on the register screen; it holds the register fragment,
 * which is used both to open the next page and to log the click.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.main.RegisterFragment;

public class RegisterApplyDoctorClickListener implements View.OnClickListener {
    
    /**
     * Source of both the navigation and the tracking call.
     */
    final RegisterFragment fragment;
    
    public RegisterApplyDoctorClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // Opens the apply-doctor page in a ResizeActivity, then records event 110005 without
        // waiting for that page.
        fragment.startFragment(ApplyDoctorFragment.class, ResizeActivity.class);
        fragment.trackEvent("110005");
    }
}
