/*
 * Handles a click on the login screen by asking the held LoginActivity to open ApplyDoctorFragment
 * hosted in a ResizeActivity, then reporting a fixed analytics event code through analysisEvent.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.main.LoginActivity;

public class ApplyDoctorClickListener implements View.OnClickListener {
    final LoginActivity activity;
    
    public ApplyDoctorClickListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startFragment(ApplyDoctorFragment.class, ResizeActivity.class);
        
        activity.analysisEvent("110001");
        
    }
}
