/*
 * Share menu click that closes the share actions fragment and then runs the fragment's wechat
 * action, if one is set.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSShareActionsFragment;

public class ShareActionOneClickListener implements View.OnClickListener {
    final WSShareActionsFragment fragment;

    public ShareActionOneClickListener(WSShareActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
        // A null action is skipped; the getter is called twice, once to check and once to run.
        if (WSShareActionsFragment.getWechatAction(fragment) != null) WSShareActionsFragment.getWechatAction(fragment).run();
    }
}
