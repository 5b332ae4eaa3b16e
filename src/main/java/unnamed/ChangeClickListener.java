/*
 * The click casts the holder's fragment to UCUserAvatarFragment before calling chooseImage, so the
 * holder must belong to that fragment type or a ClassCastException follows.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Opens the image selector to pick a new avatar.
 */
public class ChangeClickListener implements View.OnClickListener {
    final UCUserAvatarFragment.ChangeViewHolder holder;

    public ChangeClickListener(UCUserAvatarFragment.ChangeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((UCUserAvatarFragment) holder.getFragment()).chooseImage();
    }
}
