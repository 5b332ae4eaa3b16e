/*
 * Handles a tap on the user status header by passing the holder's fragment and the user status
 * info stored in SP to the holder's avatar-click logic.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class HomeUserStatusClickListener implements View.OnClickListener {
    final WSHomeFragment.UserHeaderHolder owner;

    public HomeUserStatusClickListener(WSHomeFragment.UserHeaderHolder owner) {
        this.owner = owner;
    }
    @Override public void onClick(View v) {
        BaseSimpleFragment fragment = owner.getFragment();
        // Nothing happens when the holder has no fragment yet or when SP holds no status info, so
        // performAvatarClick always gets non-null arguments.
        if (fragment == null) return;
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance()
                .getUserStatusInfo();
        if (userStatusInfo == null) return;
        WSHomeFragment.UserHeaderHolder.performAvatarClick(
                owner, fragment, userStatusInfo);
    }
}
