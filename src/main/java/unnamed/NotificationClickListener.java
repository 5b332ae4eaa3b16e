/*
 * Click handler for a settings menu row; it asks the holder's fragment to start
 * UCNotificationSettingFragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCNotificationSettingFragment;
import cn.fenvatec.kepu.usercenter.UCSettingFragment;

/**
 * Opens the notification settings.
 */
public class NotificationClickListener implements View.OnClickListener {
    final UCSettingFragment.MenuViewHolder holder;

    public NotificationClickListener(UCSettingFragment.MenuViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The fragment is read from the holder at click time, not when the listener is built.
        holder.getFragment().startFragment(UCNotificationSettingFragment.class);
    }
}
