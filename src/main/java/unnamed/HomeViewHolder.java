/*
 * Home list view holder that keeps the owning WSHomeFragment next to the item view given to the
 * base holder.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class HomeViewHolder extends WSHomeFragment.AbstractHolder {
    final WSHomeFragment fragment;

    public HomeViewHolder(WSHomeFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
    }
}
