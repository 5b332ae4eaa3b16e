/*
 * Click handler that asks the doctor info fragment to show its title selector, handing over the
 * text view that will show the chosen title.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.main.SetDoctorInfoFragment;

public class DoctorTitleClickListener implements View.OnClickListener {
    
    final SetDoctorInfoFragment fragment;
    final TextView titleView;
    
    public DoctorTitleClickListener(SetDoctorInfoFragment fragment, TextView titleView) {
        this.fragment = fragment;
        this.titleView = titleView;
    }
    
    @Override
    public void onClick(View v) {
        SetDoctorInfoFragment.showTitleSelector(fragment, titleView);
    }
}
