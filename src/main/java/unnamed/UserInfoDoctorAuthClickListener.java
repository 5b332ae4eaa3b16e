/*
 * A click handler in UCUserInfoFragment's DoctorViewHolder that starts UCDoctorAuthFragment for a
 * result through the holder's fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

/**
 * Opens doctor authentication for a result. It uses request code 1086, the same as the "Auth" item
 * in UserInfoItemClickListener.
 */
public class UserInfoDoctorAuthClickListener implements View.OnClickListener {
    final UCUserInfoFragment.DoctorViewHolder parent;

    public UserInfoDoctorAuthClickListener(UCUserInfoFragment.DoctorViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = parent.getFragment();
        // When the holder gives no fragment, the click does nothing instead of throwing.
        if (f != null) {
            f.startFragmentForResult(UCDoctorAuthFragment.class, 1086);
        }
    }
}
