/*
 * Handles the reply to the avatar upload for UCUserAvatarFragment. The load dialog shows while the
 * request waits or runs and closes on every outcome, and then the result picks one of three paths.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.dalritec.core.base.result.UploadFileResult;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Uploads the avatar file; on success saves its URL as the user's head image.
 */
public class SubmitAvatarCallback implements ApiCallback {
    final UCUserAvatarFragment fragment;

    public SubmitAvatarCallback(UCUserAvatarFragment fragment) {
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
        fragment.closeSimpleLoadDialog();
        UploadFileResult result = (UploadFileResult) response;
        // On success the uploaded file's URL goes to accessSaveHeadImage; a failed result shows
        // the server's msg; a null result is shown as a network error.
        if (result != null && result.isSuccess()) {
            UCUserAvatarFragment.accessSaveHeadImage(fragment, result.getFileUrl());
        } else if (result != null) {
            fragment.toast(result.getMsg());
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        fragment.closeSimpleLoadDialog();
        // A failure shows the same network error text as a null response, while onNoNetwork only
        // closes the dialog and shows no message.
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
    }
}
