package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Does no checks of its own before calling callChangePassword.
 */
public class SubmitClickListener3 implements View.OnClickListener {
    final UCChangePasswordFragment fragment;

    public SubmitClickListener3(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UCChangePasswordFragment.callChangePassword(fragment);
    }
}
