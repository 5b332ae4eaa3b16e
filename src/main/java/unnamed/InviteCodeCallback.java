/*
 * Handles the verification-code check on the change-password screen. The fragment's valid flag
 * drives the commit button. It is set to false while a check waits or starts and on failure, and
 * then set from the result. Each of these updates refreshes the commit button.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

public class InviteCodeCallback implements ApiCallback {
    final UCChangePasswordFragment fragment;

    public InviteCodeCallback(UCChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        @SuppressWarnings("unchecked")
        Request<CheckInviteCodeResult> req = (Request<CheckInviteCodeResult>) request;
        CheckInviteCodeResult codeResult = (CheckInviteCodeResult) result;
        handleResult(req, codeResult);
    }

    @Override
    public void onWaiting(Request request) {
        // Clearing the flag first keeps the commit button disabled until the check answers.
        UCChangePasswordFragment.setPasswordValid(fragment, false);
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }

    @Override
    public void onRequest(Request request) {
        UCChangePasswordFragment.setPasswordValid(fragment, false);
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }

    public void handleResult(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult result) {
        // Valid only for a non-null, successful result; a null result counts as invalid.
        UCChangePasswordFragment.setPasswordValid(fragment, result != null && result.isSuccess());
        ImageView view = (ImageView) fragment.findView(R.id.code_result);
        if (view != null) {
            // The result icon is selected when valid and unselected when invalid, and becomes
            // visible after the first answer.
            view.setSelected(UCChangePasswordFragment.isPasswordValid(fragment));
            view.setVisibility(View.VISIBLE);
        }
        // 显示提示信息
        if (result != null && !result.isSuccess()) {
            fragment.toast(result.getMsg());
        }
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }

    @Override
    public void onFailure(Request request, Throwable error) {
        UCChangePasswordFragment.setPasswordValid(fragment, false);
        UCChangePasswordFragment.callUpdateCommitEnabled(fragment);
    }

    @Override
    public void onNoNetwork(Request request) {
        // Only a toast is shown; the valid flag and the commit button are left as they are.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
