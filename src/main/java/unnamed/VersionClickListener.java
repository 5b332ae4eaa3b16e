/*
 * A click handler for the settings menu's version row that runs SP's checkVersion with the
 * fragment's base activity.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.usercenter.UCSettingFragment;

/**
 * Asks the server for a newer version; the update screen opens when there is one.
 */
public class VersionClickListener implements View.OnClickListener {
    final UCSettingFragment.MenuViewHolder holder;

    public VersionClickListener(UCSettingFragment.MenuViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The activity is read from the holder's fragment at click time, and the second argument
        // is passed as null.
        SP.getInstance().checkVersion(holder.getFragment().getBaseActivity(), null);
    }
}
