/*
 * Runs the code check for UCUserBindPhoneCommitFragment. The fragment's checked flag goes false at
 * request start and on failure, and follows the result's success otherwise. Every path but a
 * missing network then calls updateCommitButton. A result also shows the R.id.code_result icon,
 * and a failed result toasts its message.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

/**
 * Handles the code check. The checked flag is false while a request runs and after a failure, and
 * the commit button is updated each time.
 */
public class BindPhoneCheckCodeCallback implements ApiCallback {
    /**
     * The fragment that holds the checked flag, the icon and the commit button.
     */
    final UCUserBindPhoneCommitFragment fragment;

    public BindPhoneCheckCodeCallback(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        // The response is cast to CheckInviteCodeResult; null is handled below as not checked.
        handleCheckResult(request, (CheckInviteCodeResult) result);
    }

    @Override
    public void onWaiting(Request request) {
        // Cleared before the result arrives, so commit stays off during the check.
        UCUserBindPhoneCommitFragment.setCodeChecked(fragment, false);
        UCUserBindPhoneCommitFragment.updateCommitButton(fragment);
    }

    @Override
    public void onRequest(Request request) {
        // The same reset as onWaiting, so commit stays off whichever callback comes first.
        UCUserBindPhoneCommitFragment.setCodeChecked(fragment, false);
        UCUserBindPhoneCommitFragment.updateCommitButton(fragment);
    }

    public void handleCheckResult(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult result) {
        // A null result counts as not checked.
        UCUserBindPhoneCommitFragment.setCodeChecked(fragment, ((result != null) && result.isSuccess()));
        // The icon may be missing, in which case only the flag, the toast and the button change.
        ImageView view = ((ImageView) fragment.findView(R.id.code_result));
        if (view != null) {
            // Selected marks a passed check. The view is shown only once a result arrives.
            view.setSelected(UCUserBindPhoneCommitFragment.isCodeChecked(fragment));
            view.setVisibility(View.VISIBLE);
        }
        // A null result changes only the flag and the icon, with no message.
        if (((result != null) && !result.isSuccess())) {
            fragment.toast(result.getMsg());
        }
        UCUserBindPhoneCommitFragment.updateCommitButton(fragment);
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        // A failure clears the flag silently; the icon stays as it was.
        UCUserBindPhoneCommitFragment.setCodeChecked(fragment, false);
        UCUserBindPhoneCommitFragment.updateCommitButton(fragment);
    }

    @Override
    public void onNoNetwork(Request request) {
        // Leaves the checked flag and the commit button unchanged.
        fragment.toast(fragment.getString(R.string.dialog_text_m2));
    }
}
