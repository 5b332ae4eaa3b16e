/*
 * Click handler for the change-password send-code button. The stored fragment is passed to
 * callRequestSmsCode, gated by the static in-countdown flag that the tick runnable resets at zero.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Requests an SMS code on click.
 */
public class ChangePasswordSendCodeClickListener implements View.OnClickListener {
    final UCChangePasswordFragment fragment;

    public ChangePasswordSendCodeClickListener(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks during a countdown are ignored, so no new code is requested before it ends.
        if (!UCChangePasswordFragment.isInCountdown()) {
            UCChangePasswordFragment.callRequestSmsCode(fragment);
        }
    }
}
