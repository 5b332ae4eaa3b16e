/*
 * Handles a tap on the home avatar area. Depending on the user status from SP, it either starts
 * the user info fragment directly or shows a tip dialog. The dialog's two callbacks receive this
 * listener and the dialog, so they can reach the holder's fragment when they run.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCHomeFragment;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class HomeTryTipClickListener implements View.OnClickListener {
    final UCHomeFragment.AvatarViewHolder holder;

    public HomeTryTipClickListener(UCHomeFragment.AvatarViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BaseSimpleFragment fragment = holder.getFragment();
        // With no attached fragment, nothing happens, not even the tracking event.
        if (fragment != null) {
            UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
            // Only a non-null info whose getUserStatus() is 0 takes the direct path; a null info
            // falls through to the dialog.
            boolean isTry = info != null && info.getUserStatus() == 0;
            if (isTry) {
                fragment.startFragment(UCUserInfoFragment.class);
            } else {
                UCUserStatusTryTipDialog dialog = new UCUserStatusTryTipDialog();
                // The close callback dismisses the dialog and starts the doctor auth fragment with
                // request code 1086, while the goto callback only dismisses.
                dialog.setCloseCallback(new TryTipConfirmRunnable(this, dialog));
                dialog.setGotoCallback(new TryTipDismissRunnable(this, dialog));
                dialog.show(fragment.getChildFragmentManager(), "UCUserStatusTryTipDialog");
            }
            // This event is tracked on both branches.
            fragment.trackEvent("420001");
        }
    }
}
