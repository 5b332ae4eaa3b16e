/*
 * Records one analytics event whenever a category is selected in the question list; the selected
 * category itself is not used.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;

public class QuestionCategorySelectListener implements UICategoryRecyclerView.OnCategoryClickListener {
    final WSQuestionListFragment fragment;

    public QuestionCategorySelectListener(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategorySelected(Category category) {
        fragment.trackEvent("210009");
    }

}
