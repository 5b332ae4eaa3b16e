/*
 * Get-code button handler on the doctor application page that requests a new code unless one is
 * already being sent.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请医生申请备案信息页 发送验证码按钮
 */
public class SubmitClickListener implements View.OnClickListener {
    final ApplyDoctorFragment fragment;

    public SubmitClickListener(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!ApplyDoctorFragment.isCodeSending()) {
            ApplyDoctorFragment.requestSmsCode(fragment);
        }
    }
}
