/*
 * Opens the speciality screen from the personal info row, using the cached user info. It passes
 * the review state, whether editing is allowed and the current introduction text. The screen is
 * hosted in ResizeInputActivity when editing is allowed. A missing fragment or missing user info
 * makes the click do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.base.ResizeInputActivity;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;
import cn.fenvatec.kepu.usercenter.UCUserSpecialityFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class SpecialityClickListener implements View.OnClickListener {
    final UCUserInfoFragment.PersonalViewHolder parent;

    public SpecialityClickListener(UCUserInfoFragment.PersonalViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = parent.getFragment();
        UserInfoResult.UserInfo ui = SP.getInstance().getUserInfo();
        if ((f != null) && (ui != null)) {
            // A status of 0 is passed as "Reviewing", and a set flag of exactly 1 is passed as
            // "Editable". Any other value gives false.
            boolean reviewing = (ui.getAdeptStatus() == 0);
            boolean adeptSet = (ui.getAdeptSet() == 1);
            Bundle args = new Bundle();
            args.putBoolean("Reviewing", reviewing);
            args.putBoolean("Editable", adeptSet);
            args.putString("Input", ui.getAdeptIntroduction());
            // An editable screen uses the resizing input activity, so the keyboard does not cover
            // the text being entered.
            if (adeptSet) {
                f.startFragment(UCUserSpecialityFragment.class, ResizeInputActivity.class, args);
            } else {
                f.startFragment(UCUserSpecialityFragment.class, args);
            }
        }
    }
}
