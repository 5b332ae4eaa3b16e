/*
 * Click handler that only closes the share actions fragment; unlike the share action listeners, it
 * runs no action afterwards.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSShareActionsFragment;

public class ShareDismissClickListener implements View.OnClickListener {
    final WSShareActionsFragment fragment;

    public ShareDismissClickListener(WSShareActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
