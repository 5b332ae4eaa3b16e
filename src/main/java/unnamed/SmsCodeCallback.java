/*
 * Handles the request for an SMS verification code on the change-password screen. A loading dialog
 * is shown while the request waits or starts. A successful result starts the countdown and focuses
 * the code field. A failed or null result shows a message and stops the countdown. Every outcome
 * closes the dialog and clears the shared requesting-code flag, so another request can be made.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.SMSCodeResult;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

public class SmsCodeCallback implements ApiCallback {
    final UCChangePasswordFragment fragment;

    public SmsCodeCallback(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        @SuppressWarnings("unchecked")
        Request<SMSCodeResult> req = (Request<SMSCodeResult>) request;
        SMSCodeResult smsCodeResult = (SMSCodeResult) result;
        handleResult(req, smsCodeResult);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCChangePasswordFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCChangePasswordFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    /**
     * The dialog is closed before branching, so it never stays open whichever way the result goes.
     */
    public void handleResult(Request<SMSCodeResult> request, @Nullable SMSCodeResult result) {
        Logger.debug("UCChangePasswordFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                UCChangePasswordFragment.callStartCountdown(fragment);
                EditText input = (EditText) fragment.findView(R.id.code_input);
                // Focus moves to the code field only if it is found, after the countdown has
                // started.
                if (input != null) input.requestFocus();
            } else {
                fragment.toast(result.getMsg());
                UCChangePasswordFragment.callStopCountdown(fragment);
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
            UCChangePasswordFragment.callStopCountdown(fragment);
        }
        // This is cleared last on every path, so a new request stays blocked until the result has
        // been handled.
        UCChangePasswordFragment.setRequestingCode(false);
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.debug("UCChangePasswordFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        // A request failure shows the error and clears the flag, but does not stop the countdown.
        UCChangePasswordFragment.setRequestingCode(false);
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
        // The no-network case shows its own text instead of the general network error.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
        UCChangePasswordFragment.setRequestingCode(false);
    }
}
