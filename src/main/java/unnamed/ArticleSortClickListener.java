/*
 * Switches the article list to add-time sorting, clears the view-count sort, then redraws the sort
 * views and reloads the list.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCArticleListFragment;

public class ArticleSortClickListener implements View.OnClickListener {
    final UCArticleListFragment fragment;

    public ArticleSortClickListener(UCArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Resetting view-count first keeps one sort active. The add-time value goes 0 to 1, 1 to
        // 2, anything else to 1, so repeated taps alternate between 1 and 2.
        UCArticleListFragment.setViewNumSort(fragment, 0);
        if (UCArticleListFragment.getAddtimeSort(fragment) == 0) {
            UCArticleListFragment.setAddtimeSort(fragment, 1);
        } else if (UCArticleListFragment.getAddtimeSort(fragment) == 1) {
            UCArticleListFragment.setAddtimeSort(fragment, 2);
        } else {
            UCArticleListFragment.setAddtimeSort(fragment, 1);
        }

        UCArticleListFragment.refreshSortViews(fragment);
        fragment.refresh();
    }
}
