/*
 * Wires the change-password submit button: every click hands the stored fragment to the static
 * callChangePassword, so any validation happens inside the fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Does no checks of its own before calling callChangePassword.
 */
public class ChangePasswordSubmitClickListener implements View.OnClickListener {
    final UCChangePasswordFragment fragment;

    public ChangePasswordSubmitClickListener(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UCChangePasswordFragment.callChangePassword(fragment);
    }
}
