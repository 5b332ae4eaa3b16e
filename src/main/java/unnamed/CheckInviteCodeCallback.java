/*
 * Handles the result of the code check request on the doctor application page by updating the
 * fragment's agreed flag, the code_result status icon and the commit button. The flag is cleared
 * while the request starts or fails, and only a successful result sets it.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;

public class CheckInviteCodeCallback implements ApiCallback {
    final ApplyDoctorFragment fragment;

    public CheckInviteCodeCallback(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        handleResult(request, (CheckInviteCodeResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        ApplyDoctorFragment.setAgreed(fragment, false);
        ApplyDoctorFragment.updateCommitButton(fragment);
    }

    @Override
    public void onRequest(Request request) {
        ApplyDoctorFragment.setAgreed(fragment, false);
        ApplyDoctorFragment.updateCommitButton(fragment);
    }

    public void handleResult(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult result) {
        // A null result counts as not agreed, just like an unsuccessful one.
        ApplyDoctorFragment.setAgreed(fragment, result != null && result.isSuccess());

        ImageView smsStatusView = (ImageView) fragment.findView(R.id.code_result);

        if (smsStatusView != null) {
            smsStatusView.setSelected(ApplyDoctorFragment.isAgreed(fragment));
            // The icon is made visible on every response, including a null one, and is selected
            // only when agreed.
            smsStatusView.setVisibility(View.VISIBLE);
        }

        // Only a non-null failed result shows its message; a null result changes the icon without
        // a toast.
        if (result != null && !result.isSuccess()) {
            fragment.toast(result.getMsg());
        }

        ApplyDoctorFragment.updateCommitButton(fragment);
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        ApplyDoctorFragment.setAgreed(fragment, false);
        ApplyDoctorFragment.updateCommitButton(fragment);
    }

    @Override
    public void onNoNetwork(Request request) {
        // Shows the no-network text and leaves the agreed flag untouched.
        fragment.toast(fragment.getString(R.string.dialog_text_m2));
    }
}
