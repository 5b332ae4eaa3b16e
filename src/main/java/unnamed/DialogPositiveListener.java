/*
 * Clears the fragment's pending-commit flag first and only then calls finish, so the flag is
 * already false while the fragment closes.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Leave-page confirmation: drops the uncommitted avatar and closes the page.
 */
public class DialogPositiveListener implements Runnable {
    final UCUserAvatarFragment fragment;

    public DialogPositiveListener(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UCUserAvatarFragment.setPendingCommit(fragment, false);
        fragment.finish();
    }
}
