/*
 * Connects the category pager's lists to the question-list fragment. A newly created list gets the
 * no-data layout and is registered in the fragment's category-to-list map. A refresh calls
 * loadCategoryFor with true and also refetches the answer tip counts, while load-more calls it
 * with false.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

public class QuestionCategoryListener implements UICategoryRecyclerView.OnCategoryRecyclerListener {
    final WSQuestionListFragment fragment;

    public QuestionCategoryListener(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecyclerCreated(Category category, final UIRecyclerView uiRecyclerView) {
        uiRecyclerView.setNoDataView(R.layout.view_wsvoice_list_no_data);
        // The category is the map key, so a later lookup must use an equal Category, and
        // registering the same category again replaces the earlier list.
        WSQuestionListFragment.getRecyclerByCategory(fragment).put(category, uiRecyclerView);
    }

    @Override
    public void onRefresh(Category category, final UIRecyclerView uiRecyclerView) {
        WSQuestionListFragment.loadCategoryFor(fragment, category, true);

        // Every refresh also refetches the answer tip counts.
        SP.getInstance().fetchAnswerTipNums(fragment, null);
    }

    @Override
    public void onLoadMore(Category category, UIRecyclerView uiRecyclerView) {
        WSQuestionListFragment.loadCategoryFor(fragment, category, false);
    }

}
