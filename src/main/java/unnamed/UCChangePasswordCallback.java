/*
 * Handles the password change request for UCChangePasswordFragment. onWaiting and onRequest log
 * the request and show the load dialog. onResponse casts the request and result and passes them to
 * handleResult, which closes the dialog and shows a message that depends on the outcome. onFailure
 * closes the dialog and shows the network error text.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.ChangePasswordResult;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

/**
 * Submits the password change. Progress shows while it runs and is hidden on a reply or a failure.
 */
public class UCChangePasswordCallback implements ApiCallback {
    final UCChangePasswordFragment fragment;

    public UCChangePasswordCallback(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        // The generic type is only asserted and not checked here; a result that is not a
        // ChangePasswordResult throws ClassCastException on the next line, before handleResult
        // runs.
        @SuppressWarnings("unchecked")
        Request<ChangePasswordResult> req = (Request<ChangePasswordResult>) request;
        ChangePasswordResult passwordResult = (ChangePasswordResult) result;
        handleResult(req, passwordResult);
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
     * This is public, so a reply can be passed in directly; the request serves only for logging,
     * and it must not be null, because its toString is called.
     */
    public void handleResult(Request<ChangePasswordResult> request, @Nullable final ChangePasswordResult result) {
        Logger.debug("UCChangePasswordFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                String msg = result.getMsg();
                // An empty server message falls back to a local success text.
                if (TextUtils.isEmpty(msg)) msg = fragment.getResString(R.string.tip_text_t);
                // Finishing is handed to the message as a runnable rather than done here.
                fragment.toast(msg, new ChangePasswordSuccessRunnable(this));
            } else {
                // A failed result shows the server's msg as given, with no local fallback text.
                fragment.toast(result.getMsg());
            }
        } else {
            // A null result is reported as a network error.
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.debug("UCChangePasswordFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        // A missing connection gets its own text, dialog_text_m2, instead of the network error
        // text used by onFailure.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
