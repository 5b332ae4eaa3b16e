/*
 * Click handler for the bind-phone get-code button. It passes the fragment to requestSmsCode
 * unless the static counting flag is set; the countdown classes clear that flag when the count
 * reaches zero.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class BindPhoneGetCodeClickListener implements View.OnClickListener {
    final UCUserBindPhoneCommitFragment fragment;

    public BindPhoneGetCodeClickListener(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a countdown runs, so no second SMS code is requested before it
        // ends.
        if (!UCUserBindPhoneCommitFragment.isCounting()) {
            UCUserBindPhoneCommitFragment.requestSmsCode(fragment);
        }
    }
}
