/*
 * Handles the change-phone request for the commit fragment, showing a load dialog while the
 * request waits or is sent. If the result reports success, the user status and user info are
 * fetched again. The load dialog then stays open until UserInfoRefreshCallback closes it and opens
 * the tip dialog. A failure result, a null result or a thrown failure closes the dialog and shows
 * a toast. A missing network only shows a toast.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.ChangePhoneResult;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class ChangePhoneCallback implements ApiCallback {
    final UCUserBindPhoneCommitFragment fragment;

    public ChangePhoneCallback(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        // The unchecked cast assumes this callback is only used for requests that return a
        // ChangePhoneResult.
        handleChangePhoneResult(request, (ChangePhoneResult) result);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleChangePhoneResult(Request<ChangePhoneResult> request, @Nullable ChangePhoneResult result) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        // A null result is treated like a network error, with the same toast that onFailure shows.
        if (result != null) {
            if (result.isSuccess()) {
                // The dialog is not closed here, because the user-info refresh below closes it
                // when it finishes.
                SP.getInstance().fetchUserStatus(fragment, null);
                SP.getInstance().fetchUserInfo(fragment, new UserInfoRefreshCallback(this));
            } else {
                // A result that is not successful closes the dialog and shows the message from the
                // server's result.
                fragment.closeSimpleLoadDialog();
                fragment.toast(result.getMsg());
            }
        } else {
            fragment.closeSimpleLoadDialog();
            fragment.toast(fragment.getString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        Logger.debug("UCUserBindPhoneCommitFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.toast(fragment.getString(R.string.dialog_text_m2));
    }
}
