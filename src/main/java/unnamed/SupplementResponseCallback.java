/*
 * Handles the lifecycle of the doctor auth supplement request. onRequest and onWaiting show the
 * loading dialog. Each final path clears the submitting flag and closes the dialog, and all but a
 * successful result show a toast. A successful result then fetches the user status through
 * UserStatusResponseCallback, which receives this object to reach the fragment.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.DoctorAuthResult;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

public class SupplementResponseCallback implements ApiCallback {
    final UCDoctorAuthSupplementFragment fragment;

    public SupplementResponseCallback(UCDoctorAuthSupplementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object arg1) {
        // The cast expects a DoctorAuthResult or null, and a null is passed on and treated as a
        // network error.
        handleResult(request, (DoctorAuthResult) arg1);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCDoctorAuthSupplementFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCDoctorAuthSupplementFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    /**
     * onResponse
     * @param request 请求参数
     * @param result  医生认证补充返回结果
     */
    public void handleResult(Request request, @Nullable DoctorAuthResult result) {
        // This is reset first, so the submitting flag is cleared whatever the result.
        UCDoctorAuthSupplementFragment.setSubmitting(fragment, false);
        Logger.debug("UCDoctorAuthSupplementFragment", request.toString());
        if (result != null) {
            fragment.closeSimpleLoadDialog();
            // A non-null result can still report failure; in that case the server's own message is
            // shown.
            if (result.isSuccess()) {
                // The loading dialog is already closed here; the fragment's submit-success step
                // runs only once this status fetch answers.
                SP.getInstance().fetchUserStatus(fragment, new UserStatusResponseCallback(this));
            } else {
                //提示服务器返回的错误提示
                fragment.toast(result.getMsg());
            }
        } else {
            // A null result shows the same generic network error toast as onFailure.
            fragment.closeSimpleLoadDialog();
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        UCDoctorAuthSupplementFragment.setSubmitting(fragment, false);
        Logger.debug("UCDoctorAuthSupplementFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        UCDoctorAuthSupplementFragment.setSubmitting(fragment, false);
        fragment.closeSimpleLoadDialog();
        // No network uses a separate string, dialog_text_m2, instead of the generic network error.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
