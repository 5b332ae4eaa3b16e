/*
 * Handles the request that sends an SMS code while the phone is being changed. The load dialog is
 * shown while waiting and closed when any response, failure or missing-network case arrives. A
 * successful result starts the fragment's countdown and moves focus to the code input. An
 * unsuccessful or null result shows a toast and stops the countdown. Every terminal path clears
 * the fragment's requesting flag, so a new code request can be made afterwards.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.SMSCodeResult;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class ChangePhoneSmsCallback implements ApiCallback {
    final UCUserBindPhoneCommitFragment fragment;

    public ChangePhoneSmsCallback(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        handleSmsResult(request, (SMSCodeResult) result);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleSmsResult(Request<SMSCodeResult> request, @Nullable SMSCodeResult result) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        // The dialog is closed before the result is checked, so it closes whether the send worked
        // or not.
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                UCUserBindPhoneCommitFragment.startCountdown(fragment);
                // The code input is looked up at response time and may be null, for example if the
                // view is gone, so focus is only requested when it exists.
                EditText code = ((EditText) fragment.findView(R.id.code_input));
                if (code != null) {
                    code.requestFocus();
                }
            } else {
                fragment.toast(result.getMsg());
                // Stopping the countdown here resets the get-code control after a rejected send,
                // so the user can ask again.
                UCUserBindPhoneCommitFragment.stopCountdown(fragment);
            }
        } else {
            fragment.toast(fragment.getString(R.string.error_network_error_tip));
            UCUserBindPhoneCommitFragment.stopCountdown(fragment);
        }
        // This runs after every branch above, so the requesting flag never stays set after a
        // response.
        UCUserBindPhoneCommitFragment.setRequesting(false);
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getString(R.string.error_network_error_tip));
        UCUserBindPhoneCommitFragment.setRequesting(false);
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getString(R.string.dialog_text_m2));
        UCUserBindPhoneCommitFragment.setRequesting(false);
    }
}
