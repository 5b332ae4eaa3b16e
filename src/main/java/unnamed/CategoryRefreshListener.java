/*
 * Sets pull-to-refresh and load-more for each category tab when the category recycler view is set
 * up. It does this by comparing the category name with three localized strings. The first two
 * categories only refresh; the third also pages with load-more.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

/**
 * 分类刷新回调接口
 */
public class CategoryRefreshListener implements UICategoryRecyclerView.OnSetupListener {

    final ConsultationListFragment fragment;

    public CategoryRefreshListener(ConsultationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSetup(Category category, UIRecyclerView view) {
        if (fragment.getResString(R.string.consultation_list_category1).equals(category.name) ||
                fragment.getResString(R.string.consultation_list_category2).equals(category.name)) {
            view.setRefreshable(true);
            view.setLoadMoreable(false);
        } else if (fragment.getResString(R.string.consultation_list_category3).equals(category.name)) {
            view.setRefreshable(true);
            view.setLoadMoreable(true);
        }
    }
}
