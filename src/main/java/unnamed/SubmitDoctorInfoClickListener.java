/*
 * Click handler that submits the doctor info through the fragment and then records tracking event
 * "110004", in that order.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.SetDoctorInfoFragment;

public class SubmitDoctorInfoClickListener implements View.OnClickListener {
    
    final SetDoctorInfoFragment fragment;
    
    public SubmitDoctorInfoClickListener(SetDoctorInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        SetDoctorInfoFragment.submitDoctorInfo(fragment);
        fragment.trackEvent("110004");
    }
}
