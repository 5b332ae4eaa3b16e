/*
 * Drives the loading dialog for one save request: it is shown when the request is queued and again
 * when it is sent, is left open here on success, and is closed on refusal, failure or missing
 * network.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.SetUserInfoResult;
import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Saves the uploaded avatar as the head image; on success the avatar is committed and the user
 * info fetched again.
 */
public class SaveAvatarCallback implements ApiCallback {
    final UCUserAvatarFragment fragment;

    public SaveAvatarCallback(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // Unchecked cast: the request must be typed with SetUserInfoResult, or this throws
        // ClassCastException.
        SetUserInfoResult result = (SetUserInfoResult) response;
        // A null result counts as failure and gets the generic network message.
        if (result != null && result.isSuccess()) {
            // Marks the avatar as saved before the follow-up step runs.
            UCUserAvatarFragment.setPendingCommit(fragment, false);
            UCUserAvatarFragment.accessDismissLoadMore(fragment);
        } else {
            fragment.closeSimpleLoadDialog();
            // Shows the server's message when there is a result, otherwise the generic network
            // text.
            fragment.toast(result != null ? result.getMsg() : fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // Any transport error gets the same generic message.
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        // Only closes the dialog; unlike onFailure, no toast is shown.
        fragment.closeSimpleLoadDialog();
    }
}
