/*
 * Click handler for the settings screen's developer row. It asks the holder's fragment to start
 * DevToolFragment, passing the class rather than an instance.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.DevToolFragment;
import cn.fenvatec.kepu.usercenter.UCSettingFragment;

/**
 * Opens the developer tools (the row exists only outside release builds).
 */
public class DevClickListener implements View.OnClickListener {
    final UCSettingFragment.DevViewHolder holder;

    public DevClickListener(UCSettingFragment.DevViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getFragment().startFragment(DevToolFragment.class);
    }
}
