/*
 * Receives the title chosen in DoctorTitleSelector and writes it into the title text view on the
 * doctor application page.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.main.DoctorTitleSelector;

/**
 * 用户申请备案信息页 医生职称修改
 */
public class DoctorTitleUpdateListener implements DoctorTitleSelector.TitleSelectListener {
    final ApplyDoctorFragment fragment;
    final TextView view;

    public DoctorTitleUpdateListener(ApplyDoctorFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onTitleSelected(String title) {
        // A null view makes the selection a no-op instead of throwing.
        if (view != null) {
            view.setText(title);
        }
    }
}
