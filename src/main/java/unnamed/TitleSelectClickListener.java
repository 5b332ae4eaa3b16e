/*
 * Opens the doctor title selector for the title field on the doctor application page when clicked.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请医生申请备案信息页 点击弹出医生职称选择弹窗
 */
public class TitleSelectClickListener implements View.OnClickListener {
    final ApplyDoctorFragment fragment;
    final TextView view;

    public TitleSelectClickListener(ApplyDoctorFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Passes the field held at construction, not the clicked view, so the selector targets
        // that text view.
        ApplyDoctorFragment.showTitleSelector(fragment, this.view);
    }
}
