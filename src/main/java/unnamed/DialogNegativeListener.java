/*
 * Runnable whose run leaves the fragment's state untouched, including the pending-commit flag that
 * the positive listener clears.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Leave-page confirmation: cancel keeps the page and the picked avatar.
 */
public class DialogNegativeListener implements Runnable {
    final UCUserAvatarFragment fragment;

    public DialogNegativeListener(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
