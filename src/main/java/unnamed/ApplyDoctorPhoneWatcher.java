/*
 * Watches the code input on the doctor application page. After each edit it stores the trimmed
 * text in the fragment, then updates the code status icon and the commit button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请备案信息页 码的输入校验
 */
public class ApplyDoctorPhoneWatcher implements TextWatcher {
    final ApplyDoctorFragment fragment;
    final ImageView view;

    public ApplyDoctorPhoneWatcher(ApplyDoctorFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ApplyDoctorFragment.setSmsCode(fragment, editable.toString().trim());

        // Exactly four characters triggers checkSmsCode. For example, "1234" is checked, while
        // "123" or " 12 " (trimmed to "12") clears the agreed flag instead.
        if (ApplyDoctorFragment.getSmsCode(fragment).length() == 4) {
            ApplyDoctorFragment.checkSmsCode(fragment);
        }
        else {
            ApplyDoctorFragment.setAgreed(fragment, false);

            view.setSelected(false);
            // The status icon is hidden when the input is empty and shown unselected otherwise.
            view.setVisibility(ApplyDoctorFragment.getSmsCode(fragment).length() == 0 ? View.GONE : View.VISIBLE);
        }

        // Runs after either branch, so the commit button always reflects the flag just set or
        // checked.
        ApplyDoctorFragment.updateCommitButton(fragment);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
