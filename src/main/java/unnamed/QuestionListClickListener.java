/*
 * Click listener that asks the question-list fragment to open its search input; the clicked view
 * is not examined.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

public class QuestionListClickListener implements View.OnClickListener {
    final WSQuestionListFragment fragment;

    public QuestionListClickListener(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WSQuestionListFragment.openSearchInputFor(fragment);
    }

}
