/*
 * Handles the SMS-code request on the forgot-password screen. The waiting and request stages show
 * the fragment's loading dialog. The response, failure and no-network paths close it, report any
 * error by toast and clear the fragment's static submitting flag. A successful response starts the
 * countdown and moves focus to the code input, while a failed result or a missing body ends the
 * countdown instead. Log lines use the tag LoginActivity.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;
import cn.fenvatec.kepu.result.SMSCodeResult;

public class ForgetPasswordSmsCallback implements ApiCallback<SMSCodeResult> {

    final ForgetPasswordFragment fragment;

    public ForgetPasswordSmsCallback(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request<SMSCodeResult> request) {

        Logger.debug("LoginActivity", request.toString());

        fragment.showSimpleLoadDialog();

    }

    @Override
    public void onRequest(Request<SMSCodeResult> request) {

        Logger.debug("LoginActivity", request.toString());

        fragment.showSimpleLoadDialog();

    }

    @Override
    public void onResponse(Request<SMSCodeResult> request, @Nullable SMSCodeResult responseEntity) {
        handleResult(request, responseEntity);
    }

    public void handleResult(Request<SMSCodeResult> request, @Nullable SMSCodeResult responseEntity) {

        Logger.debug("LoginActivity", request.toString());

        fragment.closeSimpleLoadDialog();

        if (responseEntity != null) {

            if (responseEntity.isSuccess()) {

                ForgetPasswordFragment.beginCountdown(fragment);


                // Focus is requested only when the lookup finds the code input; a null result
                // simply skips it.
                EditText code = (EditText) fragment.findView(R.id.code_input);

                if (code != null) {
                    code.requestFocus();
                }

            } else {
                fragment.toast(responseEntity.getMsg());

                // A failed result ends the countdown, just as a null body does below.
                ForgetPasswordFragment.endCountdown(fragment);
            }

        } else {

            fragment.toast(fragment.getString(R.string.error_network_error_tip));

            ForgetPasswordFragment.endCountdown(fragment);
        }

        // Runs after whichever branch ran, so every response outcome clears the flag; failure and
        // no-network clear it too.
        ForgetPasswordFragment.setSubmitting(false);
    }

    @Override
    public void onFailure(Request<SMSCodeResult> request, Throwable throwable) {

        Logger.debug("LoginActivity", request.toString());

        fragment.closeSimpleLoadDialog();

        fragment.toast(fragment.getString(R.string.error_network_error_tip));

        ForgetPasswordFragment.setSubmitting(false);
    }

    @Override
    public void onNoNetwork(Request<SMSCodeResult> request) {

        fragment.closeSimpleLoadDialog();

        fragment.toast(fragment.getString(R.string.dialog_text_m2));

        ForgetPasswordFragment.setSubmitting(false);
    }
}
