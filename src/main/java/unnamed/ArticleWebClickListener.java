/*
 * Opens the fixed article page address from WebUrls in a web fragment on top of the article list;
 * which view was tapped does not matter.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCArticleListFragment;

/**
 * 调入WebFragment
 */
public class ArticleWebClickListener implements View.OnClickListener {
    final UCArticleListFragment fragment;

    public ArticleWebClickListener(UCArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SimpleWebFragment.openInFragment(fragment, WebUrls.ARTICLE_PAGE_URL);
    }
}
