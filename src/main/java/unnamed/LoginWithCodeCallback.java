/*
 * Turns the login request's lifecycle into UI for LoginActivity: a load dialog while waiting or
 * sending, a toast on failure, and saving auth info then routing on success.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.result.LoginResult;

/**
 * Receives the login request's callbacks for LoginActivity. The load dialog opened while waiting
 * stays up on success, so AuthRouter can close it after routing.
 */
public class LoginWithCodeCallback implements ApiCallback {

    final LoginActivity activity;

    public LoginWithCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Request request, @Nullable Object _object) {
        // Assumes the request was built for LoginResult; any other result type would throw
        // ClassCastException here.
        LoginResult result = (LoginResult) _object;
        handleLoginResult(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("LoginActivity", request.toString());
        // Waiting and sending both show the same load dialog.
        activity.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("LoginActivity", request.toString());
        activity.showSimpleLoadDialog();
    }

    /**
     * A null result is handled like a network error. On success the auth info is saved before
     * routing and the dialog is left open.
     */
    public void handleLoginResult(Request<LoginResult> request, @Nullable LoginResult result) {
        Logger.debug("LoginActivity", request.toString());
        if (result != null) {
            if (result.isSuccess()) {
                YLApplication.saveUserAuthInfo(result.getUserAuthInfo());
                AuthRouter.routeAfterLogin(activity);
            } else {
                // A refusal from the server closes the dialog and shows the server's own message.
                activity.closeSimpleLoadDialog();
                activity.toast(result.getMsg());
            }
        } else {
            activity.closeSimpleLoadDialog();
            activity.toast(activity.getString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        Logger.debug("LoginActivity", request.toString());
        // Same network tip as a null result, so a transport failure and an empty reply look alike
        // to the user.
        activity.closeSimpleLoadDialog();
        activity.toast(activity.getString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        // Unlike the failure paths, this leaves the load dialog as it is.
        activity.toast(activity.getString(R.string.dialog_text_m2));
    }
}
