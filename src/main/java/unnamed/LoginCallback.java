/*
 * Handles the login API request for LoginActivity. The waiting and request stages show the loading
 * dialog. On a successful result the user's auth info is saved through YLApplication and
 * AuthRouter.routeAfterLogin runs, with the dialog left open. A failed result, a missing body or a
 * thrown failure closes the dialog and toasts a message, while no-network only toasts.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.result.LoginResult;

public class LoginCallback implements ApiCallback<LoginResult> {

    final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaiting(Request<LoginResult> request) {

        Logger.debug("LoginActivity", request.toString());
        activity.showSimpleLoadDialog();

    }

    @Override
    public void onRequest(Request<LoginResult> request) {

        Logger.debug("LoginActivity", request.toString());

        activity.showSimpleLoadDialog();

    }

    @Override
    public void onResponse(Request<LoginResult> request, @Nullable LoginResult responseEntity) {
        handleResult(request, responseEntity);
    }

    public void handleResult(Request<LoginResult> request, @Nullable LoginResult responseEntity) {

        Logger.debug("LoginActivity", request.toString());



        // Unlike the other callbacks, the dialog is not closed up front; only the error branches
        // close it.
        if (null != responseEntity) {

            if (responseEntity.isSuccess()) {

                YLApplication.saveUserAuthInfo(responseEntity.getUserAuthInfo());

                AuthRouter.routeAfterLogin(activity);

            } else {

                activity.closeSimpleLoadDialog();

                activity.toast(responseEntity.getMsg());

            }

        } else {

            activity.closeSimpleLoadDialog();
            activity.toast(activity.getString(R.string.error_network_error_tip));

        }

    }

    @Override
    public void onFailure(Request<LoginResult> request, Throwable throwable) {

        Logger.debug("LoginActivity", request.toString());

        activity.closeSimpleLoadDialog();

        // Any thrown failure gets the generic network-error text, not the throwable's own message.
        activity.toast(activity.getString(R.string.error_network_error_tip));

    }

    @Override
    public void onNoNetwork(Request<LoginResult> request) {

        activity.toast(activity.getString(R.string.dialog_text_m2));

    }
}
