/*
 * Handles the SMS-code request from LoginActivity. The waiting and request stages show the loading
 * dialog. The response, failure and no-network paths close it and finally clear LoginActivity's
 * static smsRequesting flag. On success the countdown begins and focus moves to the code input; a
 * failed result or a null body toasts a message and ends the countdown.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.result.SMSCodeResult;

public class LoginSmsCallback implements ApiCallback<SMSCodeResult> {

    final LoginActivity activity;

    public LoginSmsCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaiting(Request<SMSCodeResult> request) {

        Logger.debug("LoginActivity", request.toString());

        activity.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request<SMSCodeResult> request) {

        Logger.debug("LoginActivity", request.toString());

        activity.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request<SMSCodeResult> request, @Nullable SMSCodeResult responseEntity) {
        handleResult(request, responseEntity);
    }

    public void handleResult(Request<SMSCodeResult> request, @Nullable SMSCodeResult responseEntity) {

        Logger.debug("LoginActivity", request.toString());

        activity.closeSimpleLoadDialog();

        if (responseEntity != null) {

            if (responseEntity.isSuccess()) {

                LoginActivity.beginCountdown(activity);

                // Looked up on the activity with findViewById; the null check skips focusing when
                // the layout has no view with this id.
                EditText code = (EditText) activity.findViewById(R.id.code_input);

                if (code != null) {
                    code.requestFocus();
                }

            } else {

                activity.toast(responseEntity.getMsg());

                LoginActivity.endCountdown(activity);

            }

        } else {

            activity.toast(activity.getString(R.string.error_network_error_tip));

            LoginActivity.endCountdown(activity);
        }


        // Runs after whichever branch ran, so every response clears the flag; failure and
        // no-network do the same below.
        LoginActivity.setSmsRequesting(false);
    }

    @Override
    public void onFailure(Request<SMSCodeResult> request, Throwable throwable) {

        Logger.debug("LoginActivity", request.toString());

        activity.closeSimpleLoadDialog();

        // Thrown failures do not end the countdown here; only the response branches do.
        activity.toast(activity.getString(R.string.error_network_error_tip));

        LoginActivity.setSmsRequesting(false);
    }

    @Override
    public void onNoNetwork(Request<SMSCodeResult> request) {

        activity.closeSimpleLoadDialog();

        activity.toast(activity.getString(R.string.dialog_text_m2));

        LoginActivity.setSmsRequesting(false);
    }
}
