/*
 * Click handler for the settings exit row. It makes one static call,
 * YLApplication.gotoLogin(null), which does not depend on the holder's fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.usercenter.UCSettingFragment;

/**
 * Logs out: clears the session and goes back to the login screen.
 */
public class ExitClickListener implements View.OnClickListener {
    final UCSettingFragment.ExitViewHolder holder;

    public ExitClickListener(UCSettingFragment.ExitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        YLApplication.gotoLogin(null);
    }
}
