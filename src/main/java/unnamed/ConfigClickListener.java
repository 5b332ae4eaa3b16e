/*
 * Click handler for the home screen's config row. It asks the holder's fragment to start
 * UCSettingFragment, passing the class rather than an instance.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCHomeFragment;
import cn.fenvatec.kepu.usercenter.UCSettingFragment;

/**
 * Opens the settings.
 */
public class ConfigClickListener implements View.OnClickListener {
    final UCHomeFragment.ConfigViewHolder holder;

    public ConfigClickListener(UCHomeFragment.ConfigViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getFragment().startFragment(UCSettingFragment.class);
    }
}
