/*
 * Runnable that finishes a question list load on a recycler view. It ends the refresh or load-more
 * indicator, hides loading, updates the category's empty state, and marks the list fully loaded in
 * one case.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UIRecyclerView;

import java.util.List;

public class QuestionListUpdater implements Runnable {
    final WSQuestionListFragment fragment;
    final boolean refresh;
    final UIRecyclerView view;
    final Category category;
    final List oldList;
    final List newList;

    public QuestionListUpdater(WSQuestionListFragment fragment, boolean refresh, UIRecyclerView view, Category category, List oldList, List newList) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.view = view;
        this.category = category;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public void run() {
        if (refresh) view.finishRefresh();
        else view.finishLoadMore();
        view.hideLoadingView();
        WSQuestionListFragment.updateEmptyStateFor(fragment, view, category);
        // Applies only to load-more, when the old list is null or empty and the new list has
        // items. Example: old 0 items and new 8 items lead to setLoadAlled. newList is read only
        // in that case and must then be non-null.
        if (!refresh && (oldList == null || oldList.size() <= 0) && newList.size() > 0) {
            view.setLoadAlled();
        }
    }
}
