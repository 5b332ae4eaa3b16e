/*
 * Reloads the user info shown by UCUserSSFragment once a request ends, whatever the outcome. A
 * response, even a null or unsuccessful one, and a failure both call reloadUserInfo. Pending
 * events are only logged, and no-network does nothing.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

public class UserInfoReloadCallback implements ApiCallback {
    final UCUserSSFragment fragment;

    public UserInfoReloadCallback(UCUserSSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        handleResult(request, (UserInfoResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCUserSSFragment", request.toString());
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCUserSSFragment", request.toString());
    }

    public void handleResult(Request<UserInfoResult> request, @Nullable UserInfoResult result) {
        Logger.debug("UCUserSSFragment", request.toString());
        // The result is not inspected, so an unsuccessful response still triggers the reload.
        fragment.reloadUserInfo();
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        Logger.debug("UCUserSSFragment", request.toString());
        fragment.reloadUserInfo();
    }

    @Override
    public void onNoNetwork(Request request) {
    }
}
