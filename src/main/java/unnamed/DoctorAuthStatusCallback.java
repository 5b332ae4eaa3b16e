/*
 * Handles the user-status fetch that follows a successful doctor-authentication submit. It ignores
 * the result's content and completes the commit on the outer callback's fragment.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.UserStatusResult;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

class DoctorAuthStatusCallback implements ApiCallback {
    final DoctorAuthCallback outer;

    DoctorAuthStatusCallback(DoctorAuthCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        @SuppressWarnings("unchecked")
        Request<UserStatusResult> req = (Request<UserStatusResult>) request;
        UserStatusResult statusResult = (UserStatusResult) result;
        handleResult(req, statusResult);
    }

    @Override
    public void onWaiting(Request request) {
        // Nothing
    }

    @Override
    public void onRequest(Request request) {
        // Nothing
    }

    /**
     * The status result is not inspected; any reply completes the commit.
     */
    public void handleResult(Request<UserStatusResult> request, @Nullable UserStatusResult result) {
        UCDoctorAuthFragment.onCommitSuccess(outer.fragment);
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        // A failure also completes the commit, so the submit is not blocked by the status fetch.
        // No network leaves it uncompleted.
        UCDoctorAuthFragment.onCommitSuccess(outer.fragment);
    }

    @Override
    public void onNoNetwork(Request request) {
        // Nothing
    }
}
