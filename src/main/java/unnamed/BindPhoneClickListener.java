/*
 * Opens the phone binding screen when its row in the personal info holder is clicked. The click is
 * ignored while the holder returns no fragment, so nothing is started before a fragment is
 * available.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneFragment;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class BindPhoneClickListener implements View.OnClickListener {
    final UCUserInfoFragment.PersonalViewHolder parent;

    public BindPhoneClickListener(UCUserInfoFragment.PersonalViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = parent.getFragment();
        if (f != null) {
            f.startFragment(UCUserBindPhoneFragment.class);
        }
    }
}
