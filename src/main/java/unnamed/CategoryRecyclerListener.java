/*
 * Connects each category's recycler view to the list fragment: created views are recorded by
 * category, and refresh and load-more both go through requestCategory, differing only in the
 * boolean flag.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

/**
 * recycler监听
 */
public class CategoryRecyclerListener implements UICategoryRecyclerView.OnCategoryRecyclerListener {
    final UCCategoryListFragment fragment;

    public CategoryRecyclerListener(UCCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecyclerCreated(Category category, UIRecyclerView recyclerView) {
        // Recording the view here lets the fragment find this category's list later by its
        // category.
        UCCategoryListFragment.getCategoryViews(fragment).put(category, recyclerView);
    }

    @Override
    public void onRefresh(Category category, UIRecyclerView recyclerView) {
        UCCategoryListFragment.requestCategory(fragment, category, true);
    }

    @Override
    public void onLoadMore(Category category, UIRecyclerView recyclerView) {
        UCCategoryListFragment.requestCategory(fragment, category, false);
    }
}
