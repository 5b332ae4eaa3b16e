/*
 * ApiCallback for the forget-password code check that keeps the fragment's verified flag and
 * commit state in step with each request phase. The waiting and request phases both clear the
 * flag, the response path delegates to handleResult, and failure clears the flag too. Every path
 * except no-network ends with refreshCommitState, so the commit button follows the flag.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;

/**
 * Tracks the code check result. The verified flag is cleared while a check is pending, so submit
 * is never enabled on a stale result.
 */
@SuppressWarnings("unused")
public class ForgetPasswordCheckCodeCallback implements ApiCallback<CheckInviteCodeResult> {

    final ForgetPasswordFragment fragment;

    public ForgetPasswordCheckCodeCallback(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request<CheckInviteCodeResult> request) {
        ForgetPasswordFragment.setCodeVerified(fragment, false);
        ForgetPasswordFragment.refreshCommitState(fragment);
    }

    @Override
    public void onRequest(Request<CheckInviteCodeResult> request) {
        ForgetPasswordFragment.setCodeVerified(fragment, false);
        ForgetPasswordFragment.refreshCommitState(fragment);
    }

    @Override
    public void onResponse(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult responseEntity) {

        handleResult(request, responseEntity);

    }

    /**
     * Sets the flag first, because the icon update below reads it back through isCodeVerified.
     */
    public void handleResult(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult responseEntity) {


        // A null response counts as not verified.
        ForgetPasswordFragment.setCodeVerified(fragment, (responseEntity != null) && responseEntity.isSuccess());

        ImageView result = (ImageView) fragment.findView(R.id.code_result);

        // The result icon may be missing from the layout. When present, its selected state shows
        // pass or fail.
        if (result != null) {
            // For example, a response with isSuccess true selects and shows the icon with no
            // toast, while isSuccess false deselects it and toasts getMsg.
            result.setSelected(ForgetPasswordFragment.isCodeVerified(fragment));
            result.setVisibility(View.VISIBLE);
        }

        // Only a non-null failed response shows the server message. A null response shows nothing
        // here.
        if (responseEntity != null && !responseEntity.isSuccess()) {

            fragment.toast(responseEntity.getMsg());

        }



        ForgetPasswordFragment.refreshCommitState(fragment);

    }

    @Override
    public void onFailure(Request<CheckInviteCodeResult> request, Throwable throwable) {

        // Failure clears the flag but leaves the result icon as it was and shows no message.
        ForgetPasswordFragment.setCodeVerified(fragment, false);

        ForgetPasswordFragment.refreshCommitState(fragment);

    }

    @Override
    public void onNoNetwork(Request<CheckInviteCodeResult> request) {

        // No-network shows dialog_text_m2 but leaves the verified flag and commit state as they
        // were.
        fragment.toast(fragment.getString(R.string.dialog_text_m2));

    }
}
