/*
 * Wires each category's recycler view into ConsultationListFragment. On creation it sets the
 * empty-state layout and registers the view in the fragment's category-to-view map. Refresh and
 * load-more both go to loadPage, with true for refresh and false for load-more.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

/**
 * 分类视图生命周期监听
 */
public class CategoryViewListener implements UICategoryRecyclerView.OnCategoryRecyclerListener {

    final ConsultationListFragment fragment;

    public CategoryViewListener(ConsultationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecyclerCreated(Category category, UIRecyclerView view) {
        view.setNoDataView(R.layout.view_consultation_list_no_data);
        // Registering the view here lets the list callbacks later look it up by category to toggle
        // loading and refresh indicators.
        ConsultationListFragment.getRecyclerViews(fragment).put(category, view);
    }

    @Override
    public void onRefresh(Category category, UIRecyclerView view) {
        ConsultationListFragment.loadPage(fragment, category, true);
    }

    @Override
    public void onLoadMore(Category category, UIRecyclerView view) {
        ConsultationListFragment.loadPage(fragment, category, false);
    }
}
