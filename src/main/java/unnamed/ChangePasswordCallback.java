/*
 * Tracks a password-change API request for the held ForgetPasswordFragment. The waiting and
 * request stages show its loading dialog. The response and failure paths close the dialog and then
 * either report success or toast an error. A non-null response goes through handleResult, which
 * separates a failed server result, where its own message is shown, from a missing body, which
 * gets a generic network-error string. Log lines use a fixed tag.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;
import cn.fenvatec.kepu.result.ChangePasswordResult;

@SuppressWarnings("unused")
public class ChangePasswordCallback implements ApiCallback<ChangePasswordResult> {
    final ForgetPasswordFragment fragment;

    public ChangePasswordCallback(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request<ChangePasswordResult> request) {
        Logger.debug("ForgetPasswordFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request<ChangePasswordResult> request) {
        Logger.debug("ForgetPasswordFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request<ChangePasswordResult> request, @Nullable ChangePasswordResult responseEntity) {
        handleResult(request, responseEntity);
    }

    /**
     * Closes the dialog before branching, so each of the three outcomes leaves it hidden. Success
     * calls onResetSuccess, a failed result toasts the server's message, and a null body toasts
     * error_network_error_tip.
     */
    public void handleResult(Request<ChangePasswordResult> request, @Nullable ChangePasswordResult responseEntity) {

        Logger.debug("ForgetPasswordFragment", request.toString());

        fragment.closeSimpleLoadDialog();

        if (responseEntity != null) {

            if (responseEntity.isSuccess()) {

                fragment.onResetSuccess();

            } else {

                fragment.toast(responseEntity.getMsg());

            }

        } else {

            fragment.toast(fragment.getString(R.string.error_network_error_tip));

        }

    }

    @Override
    public void onFailure(Request<ChangePasswordResult> request, Throwable throwable) {

        Logger.debug("ForgetPasswordFragment", request.toString());

        fragment.closeSimpleLoadDialog();

        fragment.toast(fragment.getString(R.string.error_network_error_tip));

    }

    @Override
    public void onNoNetwork(Request<ChangePasswordResult> request) {

        // Only toasts the no-network text; the loading dialog is not touched on this path.
        fragment.toast(fragment.getString(R.string.dialog_text_m2));

    }
}
