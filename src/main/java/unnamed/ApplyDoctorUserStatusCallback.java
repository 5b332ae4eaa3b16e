/*
 * Handles the user status request from ApplyDoctorFragment. The load dialog is shown while the
 * request waits or runs and closed on every outcome. navigateToResult gets true only for a
 * successful result with status 6.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.result.UserStatusResult;

/**
 * Navigates to the result page on every outcome; only a successful result with status 6 passes
 * true.
 */
public class ApplyDoctorUserStatusCallback implements ApiCallback {
    /**
     * The fragment that owns the dialog and the navigation.
     */
    final ApplyDoctorFragment fragment;

    public ApplyDoctorUserStatusCallback(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // The response is cast to UserStatusResult; null passes through as an unsuccessful result.
        handleResult(request, (UserStatusResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<UserStatusResult> request, @Nullable UserStatusResult result) {
        // Loading is hidden first on every result path.
        fragment.closeSimpleLoadDialog();

        if (result != null && result.isSuccess()) {
            int status = result.getUserStatus();

            // For example, status 6 passes true and status 5 passes false.
            ApplyDoctorFragment.navigateToResult(fragment, status == 6);
        }
        else {
            ApplyDoctorFragment.navigateToResult(fragment, false);
        }
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        // Failure and no network both pass false, the same as an unsuccessful result.
        fragment.closeSimpleLoadDialog();
        ApplyDoctorFragment.navigateToResult(fragment, false);
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
        ApplyDoctorFragment.navigateToResult(fragment, false);
    }
}
