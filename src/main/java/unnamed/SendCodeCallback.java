/*
 * Handles the request that sends the verification code on the doctor application page. Start
 * events log and show the load dialog. On success, handleResult closes the dialog, starts the
 * countdown and focuses the code input; otherwise it toasts and stops the countdown. Each terminal
 * path clears the submitting flag.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.result.SMSCodeResult;

public class SendCodeCallback implements ApiCallback {
    final ApplyDoctorFragment fragment;

    public SendCodeCallback(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // The cast requires an SMSCodeResult or null; any other type throws ClassCastException.
        handleResult(request, (SMSCodeResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.info("RegisterCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.info("RegisterCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<SMSCodeResult> request, @Nullable SMSCodeResult result) {
        Logger.info("RegisterCommitFragment", request.toString());
        // The dialog is closed before branching, so every outcome below leaves it closed.
        fragment.closeSimpleLoadDialog();

        if (result != null) {
            if (result.isSuccess()) {
                ApplyDoctorFragment.startCountdown(fragment);

                EditText smsCodeView = (EditText) fragment.findView(R.id.code_input);

                if (smsCodeView != null) {
                    smsCodeView.requestFocus();
                }
            }
            else {
                fragment.toast(result.getMsg());
                ApplyDoctorFragment.stopCountdown(fragment);
            }
        }
        else {
            // A null result is reported with the network error text, the same as onFailure.
            fragment.toast(fragment.getString(R.string.error_network_error_tip));
            ApplyDoctorFragment.stopCountdown(fragment);
        }

        ApplyDoctorFragment.setSubmitting(false);
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.info("RegisterCommitFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getString(R.string.error_network_error_tip));
        ApplyDoctorFragment.setSubmitting(false);
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
        // The no-network case uses the dialog_text_m2 text instead of the network error text.
        fragment.toast(fragment.getString(R.string.dialog_text_m2));

        ApplyDoctorFragment.setSubmitting(false);
    }
}
