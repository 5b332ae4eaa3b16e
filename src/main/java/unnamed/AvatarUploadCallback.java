/*
 * Follows an avatar pick on UCUserAvatarFragment. onStart shows the load dialog; onComplete closes
 * it, stores a non-empty path and refreshes the page in every case.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Shows loading while the picked avatar is compressed, then keeps the compressed file and refreshes
 * the page (commit menu and preview).
 */
public class AvatarUploadCallback implements UploadCallback {
    final UCUserAvatarFragment fragment;

    public AvatarUploadCallback(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(String path) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onComplete(String path) {
        fragment.closeSimpleLoadDialog();
        // An empty path leaves the stored avatar unchanged, yet the page still refreshes below.
        if (!TextUtils.isEmpty(path)) {
            UCUserAvatarFragment.setAvatarPath(fragment, path);
        }
        UCUserAvatarFragment.accessDismissRefresh(fragment);
    }
}
