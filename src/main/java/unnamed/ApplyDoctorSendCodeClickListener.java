package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请备案信息页 提交按钮点击事件
 */
public class ApplyDoctorSendCodeClickListener implements View.OnClickListener {
    final ApplyDoctorFragment fragment;

    public ApplyDoctorSendCodeClickListener(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Submits first, then records the commit event on every click.
        ApplyDoctorFragment.submitApplication(fragment);
        fragment.trackEvent("110006");
    }
}
