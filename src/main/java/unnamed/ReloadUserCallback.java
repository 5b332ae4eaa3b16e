/*
 * Ends the avatar screen's user reload: every outcome closes the loading dialog, and only a
 * response, whatever its content, also triggers the refresh.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * After the user info is fetched again (SP stores it), redraws the avatar page from it.
 */
public class ReloadUserCallback implements ApiCallback {
    final UCUserAvatarFragment fragment;

    public ReloadUserCallback(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request request) {
    }

    @Override
    public void onRequest(Request request) {
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        fragment.closeSimpleLoadDialog();
        // Runs even for a null or error response, since the result is never inspected.
        UCUserAvatarFragment.accessDismissRefresh(fragment);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // A failure only closes the dialog; no message is shown, and onNoNetwork behaves the same
        // way.
        fragment.closeSimpleLoadDialog();
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
    }
}
