/*
 * Toggles the category list's sort order when the play-count header control is tapped, reaching
 * the fragment through the header factory.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

class PlayCountClickListener implements View.OnClickListener {
    final CategoryHeaderFactory owner;

    PlayCountClickListener(CategoryHeaderFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UCCategoryListFragment.switchSortOrder(owner.fragment);
    }
}
