/*
 * Opens the summary screen from the personal info row, using the cached user info. It passes the
 * intro review state, whether editing is allowed and the current introduction. An editable screen
 * is hosted in ResizeInputActivity. There is no effect without a fragment or user info.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.base.ResizeInputActivity;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;
import cn.fenvatec.kepu.usercenter.UCUserSummaryFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class SummaryClickListener implements View.OnClickListener {
    final UCUserInfoFragment.PersonalViewHolder parent;

    public SummaryClickListener(UCUserInfoFragment.PersonalViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = parent.getFragment();
        UserInfoResult.UserInfo ui = SP.getInstance().getUserInfo();
        if ((f != null) && (ui != null)) {
            // An intro status of 0 means "Reviewing" is true. Only an intro set value of 1 makes
            // the screen editable and picks the resizing host.
            boolean reviewing = (ui.getIntroStatus() == 0);
            boolean introSet = (ui.getIntroSet() == 1);
            Bundle args = new Bundle();
            args.putBoolean("Reviewing", reviewing);
            args.putBoolean("Editable", introSet);
            args.putString("Input", ui.getIntroduction());
            if (introSet) {
                f.startFragment(UCUserSummaryFragment.class, ResizeInputActivity.class, args);
            } else {
                f.startFragment(UCUserSummaryFragment.class, args);
            }
        }
    }
}
