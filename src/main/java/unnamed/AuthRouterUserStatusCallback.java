/*
 * Reacts to AuthRouter's user status request, logging every step under "WelcomeUtil". Waiting and
 * requesting only log and show no dialog. A result, failure or missing network closes the load
 * dialog that the caller showed. AuthRouter.routeByUserStatus then decides the screen unless the
 * result is an error or the network is missing.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.UserStatusResult;

import com.dalritec.core.base.BaseActivity;

/**
 * Handles the status fetch that AuthRouter starts after login.
 */
final class AuthRouterUserStatusCallback implements ApiCallback {

    /**
     * The activity whose dialog is closed and which is routed.
     */
    final BaseActivity activity;

    AuthRouterUserStatusCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Request request, @Nullable Object _object) {
        // Cast without a check; null is allowed and leads to routing.
        UserStatusResult result = (UserStatusResult) _object;
        handleUserStatus(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("WelcomeUtil", request.toString());
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("WelcomeUtil", request.toString());
    }

    /**
     * Routing happens on a null result or one without an error. An error result only closes the
     * dialog and stays on the current screen.
     */
    public void handleUserStatus(Request<UserStatusResult> request, @Nullable UserStatusResult result) {
        Logger.debug("WelcomeUtil", request.toString());
        activity.closeSimpleLoadDialog();
        // isError is tested, not isSuccess, so a result that is neither still routes.
        if (result == null || !result.isError()) {
            AuthRouter.routeByUserStatus(activity);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        Logger.debug("WelcomeUtil", request.toString());
        activity.closeSimpleLoadDialog();
        // On failure the stored status is still used for routing.
        AuthRouter.routeByUserStatus(activity);
    }

    @Override
    public void onNoNetwork(Request request) {
        // Offline, only the dialog is closed and no routing happens.
        activity.closeSimpleLoadDialog();
    }
}
