/*
 * Opens the add-category fragment for a result with request code 110 and records an event,
 * reaching the question-list fragment through the header factory that created this listener.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAddCategoryFragment;

class SetCategoryClickListener implements View.OnClickListener {
    final QuestionCategoryViewFactory holder;

    SetCategoryClickListener(QuestionCategoryViewFactory factory) {
        this.holder = factory;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.startFragmentForResult(WSAddCategoryFragment.class, 110);
        holder.fragment.trackEvent("210007");
    }
}
