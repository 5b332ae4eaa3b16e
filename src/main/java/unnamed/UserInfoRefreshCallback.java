/*
 * Finishes the change-phone flow after ChangePhoneCallback has requested fresh user info. It
 * closes the load dialog that was left open and opens the fragment's tip dialog. It does this for
 * any response, even a null one, and for any failure, so a result is not needed to end the flow.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

class UserInfoRefreshCallback implements ApiCallback {
    final ChangePhoneCallback parent;

    UserInfoRefreshCallback(ChangePhoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        handleUserInfoResult(request, (UserInfoResult) result);
    }

    @Override
    public void onWaiting(Request request) {
        parent.fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        parent.fragment.showSimpleLoadDialog();
    }

    public void handleUserInfoResult(Request<UserInfoResult> request, @Nullable UserInfoResult result) {
        // The result is never read, so an unsuccessful refresh still ends in the tip dialog.
        parent.fragment.closeSimpleLoadDialog();
        UCUserBindPhoneCommitFragment.openTipDialog(parent.fragment);
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        parent.fragment.closeSimpleLoadDialog();
        UCUserBindPhoneCommitFragment.openTipDialog(parent.fragment);
    }

    @Override
    public void onNoNetwork(Request request) {
        // With no network, only a toast is shown, and the dialog and tip dialog are not touched.
        parent.fragment.toast(parent.fragment.getString(R.string.dialog_text_m2));
    }
}
