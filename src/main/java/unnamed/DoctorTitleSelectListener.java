/*
 * Title selection listener that writes the chosen doctor title straight into the text view it was
 * given.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.main.DoctorTitleSelector;
import cn.fenvatec.kepu.main.SetDoctorInfoFragment;

/**
 * Shows the selected doctor title in the title view.
 */
public class DoctorTitleSelectListener implements DoctorTitleSelector.TitleSelectListener {
    
    final SetDoctorInfoFragment fragment;
    final TextView titleView;
    
    public DoctorTitleSelectListener(SetDoctorInfoFragment fragment, TextView titleView) {
        this.fragment = fragment;
        this.titleView = titleView;
    }
    
    @Override
    public void onTitleSelected(String doctorTitle) {
        // A null view is skipped, so the selection finishes without updating any text.
        if (titleView != null) {
            titleView.setText(doctorTitle);
        }
    }
}
