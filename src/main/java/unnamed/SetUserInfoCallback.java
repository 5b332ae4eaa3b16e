/*
 * Handles the response to saving user info for UCUserSSFragment. The load dialog appears while the
 * request is pending. Success refreshes the fragment's status. A failed result, a null result or a
 * request failure closes the dialog and shows a toast with either the server message or a network
 * error.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.SetUserInfoResult;
import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

public class SetUserInfoCallback implements ApiCallback {
    final UCUserSSFragment fragment;

    public SetUserInfoCallback(UCUserSSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        // A non-null response of another type throws ClassCastException here.
        handleResult(request, (SetUserInfoResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCUserSSFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCUserSSFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<SetUserInfoResult> request, @Nullable SetUserInfoResult result) {
        Logger.debug("UCUserSSFragment", request.toString());
        if (result != null) {
            if (result.isSuccess()) {
                // The dialog is not closed on this branch, so it stays up while refreshStatus
                // runs.
                UCUserSSFragment.refreshStatus(fragment);
            } else {
                fragment.closeSimpleLoadDialog();
                fragment.toast(result.getMsg());
            }
        } else {
            fragment.closeSimpleLoadDialog();
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        Logger.debug("UCUserSSFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        // No-network shows its own text and leaves any load dialog as it is.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
