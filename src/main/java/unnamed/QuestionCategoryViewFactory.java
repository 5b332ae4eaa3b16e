/*
 * Supplies the header view shown above a category's list in the question-list fragment. Only the
 * category whose name matches the ws_str_2 string gets a header. That header is inflated from the
 * set-category layout, and its action view gets a listener that opens the add-category screen.
 * Every other category gets null, meaning no header.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;

public class QuestionCategoryViewFactory implements UICategoryRecyclerView.OnCreateRecyclerTopContainerListener {
    final WSQuestionListFragment fragment;
    final LayoutInflater inflater;

    public QuestionCategoryViewFactory(WSQuestionListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public View createHeaderView(Category category, ViewGroup parent) {
        if (fragment.getResString(R.string.ws_str_2).equals(category.name)) {
            // Passing false for attachToRoot means the parent only provides layout parameters, and
            // the view is returned without being attached.
            View view = inflater.inflate(R.layout.view_question_list_set_category, parent, false);
            View action = view.findViewById(R.id.set_category_action);
            if (action != null) {
                action.setOnClickListener(new SetCategoryClickListener(this));
            }
            return view;
        }
        return null;
    }
}
