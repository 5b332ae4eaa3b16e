/*
 * Opens the user avatar screen when the personal info row is clicked, using the fragment that the
 * holder currently returns. A click does nothing while that fragment is null.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class AvatarClickListener implements View.OnClickListener {
    final UCUserInfoFragment.PersonalViewHolder parent;

    public AvatarClickListener(UCUserInfoFragment.PersonalViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = parent.getFragment();
        if (f != null) {
            f.startFragment(UCUserAvatarFragment.class);
        }
    }
}
