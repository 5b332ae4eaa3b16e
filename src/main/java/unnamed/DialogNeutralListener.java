/*
 * OnDismissListener with an empty onDismiss, so the dialog closing by any route leaves the stored
 * fragment unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Leave-page confirmation dismissed: nothing to do.
 */
public class DialogNeutralListener implements DialogInterface.OnDismissListener {
    final UCUserAvatarFragment fragment;

    public DialogNeutralListener(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
