/*
 * Tracks the phone input on the doctor application page. After each edit it stores the trimmed
 * text, then refreshes the get-code button and the commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请医生申请备案信息页 输入变化时更新获取验证码按钮状态
 */
public class NameInputWatcher implements TextWatcher {
    final ApplyDoctorFragment fragment;
    final TextView view;

    public NameInputWatcher(ApplyDoctorFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ApplyDoctorFragment.setPhone(fragment, editable.toString().trim());

        // The get-code button stays disabled while a code is being sent, even after a number is
        // typed. It is also disabled when the trimmed input is empty, for example "   ".
        view.setEnabled(!ApplyDoctorFragment.isCodeSending()
                && ApplyDoctorFragment.getPhone(fragment).length() > 0);

        ApplyDoctorFragment.updateCommitButton(fragment);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
