/*
 * Handles the reply to a doctor-authentication submit. A loading dialog is shown while the request
 * waits or starts. Every outcome clears the fragment's submitting flag and closes the dialog. A
 * successful result then fetches the user status through DoctorAuthStatusCallback, which finishes
 * the commit. A failed result shows the server message, and a null result or request failure shows
 * the network-error text.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.DoctorAuthResult;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class DoctorAuthCallback implements ApiCallback {
    final UCDoctorAuthFragment fragment;

    public DoctorAuthCallback(UCDoctorAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        @SuppressWarnings("unchecked")
        Request<DoctorAuthResult> req = (Request<DoctorAuthResult>) request;
        DoctorAuthResult authResult = (DoctorAuthResult) result;
        handleResult(req, authResult);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCDoctorAuthFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCDoctorAuthFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    /**
     * The submitting flag is cleared before anything else, so another submit can start whatever
     * the outcome.
     */
    public void handleResult(Request request, @Nullable DoctorAuthResult result) {
        UCDoctorAuthFragment.setSubmitting(fragment, false);
        Logger.debug("UCDoctorAuthFragment", request.toString());
        if (result != null) {
            fragment.closeSimpleLoadDialog();
            if (result.isSuccess()) {
                // The dialog is already closed here; the commit is completed only after the status
                // fetch answers.
                SP.getInstance().fetchUserStatus(fragment, new DoctorAuthStatusCallback(this));
            } else {
                fragment.toast(result.getMsg());
            }
        } else {
            fragment.closeSimpleLoadDialog();
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        UCDoctorAuthFragment.setSubmitting(fragment, false);
        Logger.debug("UCDoctorAuthFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        UCDoctorAuthFragment.setSubmitting(fragment, false);
        fragment.closeSimpleLoadDialog();
        // The no-network case shows its own text instead of the general network error.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
