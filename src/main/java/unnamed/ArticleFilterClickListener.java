/*
 * Switches the article list to view-count sorting, clears the add-time sort, then redraws the sort
 * views and reloads the list.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCArticleListFragment;

public class ArticleFilterClickListener implements View.OnClickListener {
    final UCArticleListFragment fragment;

    public ArticleFilterClickListener(UCArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clearing the add-time sort first keeps one sort active. The view-count value goes 0 to
        // 1, 1 to 2, anything else to 1, so repeated taps alternate between 1 and 2.
        UCArticleListFragment.setAddtimeSort(fragment, 0);
        if (UCArticleListFragment.getViewNumSort(fragment) == 0) {
            UCArticleListFragment.setViewNumSort(fragment, 1);
        } else if (UCArticleListFragment.getViewNumSort(fragment) == 1) {
            UCArticleListFragment.setViewNumSort(fragment, 2);
        } else {
            UCArticleListFragment.setViewNumSort(fragment, 1);
        }

        UCArticleListFragment.refreshSortViews(fragment);
        fragment.refresh();
    }
}
