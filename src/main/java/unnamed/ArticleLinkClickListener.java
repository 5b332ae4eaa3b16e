/*
 * Opens the link stored as the clicked view's tag in a web fragment hosted by the view holder's
 * fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCArticleListFragment;

/**
 * 文章点击监听
 */
public class ArticleLinkClickListener implements View.OnClickListener {
    final UCArticleListFragment.ArticleViewHolder owner;

    public ArticleLinkClickListener(UCArticleListFragment.ArticleViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String or null, or this cast throws.
        String link = (String) v.getTag();
        SimpleWebFragment.openInFragment(owner.getFragment(), link);
    }
}
