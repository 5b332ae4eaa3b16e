/*
 * Handles a tap on an answer row. An answer with audit status 3 only shows its offline notice; any
 * other opens the answer detail page with the answer, method and the calling fragment's class
 * name, then sends a tracking event chosen by that caller and method.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;
import cn.fenvatec.kepu.usercenter.UCCategoryListAdapter;

import com.dalritec.core.base.BaseFragment;

/**
 * 答案点击动作监听
 */
public class CategoryItemClickListener implements View.OnClickListener {
    final UCCategoryListAdapter.AnswerViewHolder owner;

    public CategoryItemClickListener(UCCategoryListAdapter.AnswerViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The holder keeps the fragment through a reference that may have been cleared; a null
        // result drops the click.
        BaseFragment fragment = (BaseFragment) UCCategoryListAdapter.AnswerViewHolder.getFragmentRef(owner).get();
        if (fragment != null) {
            // Both tags must be set on the row view when it is bound; the answer is used without a
            // null check.
            AnswerListResult.Answer answer = (AnswerListResult.Answer) v.getTag(R.id.id_answer);
            AnswerMethod answerMethod = (AnswerMethod) v.getTag(R.id.id_answer_method);
            if (answer.getAuditStatus() == 3) {
                fragment.toast(answer.getOfflineNotice());
            } else {
                String from = fragment.getClass().getSimpleName();
                Bundle arguments = new Bundle();
                arguments.putParcelable("Answer", answer);
                arguments.putString("From", from);
                arguments.putSerializable("AnswerMethod", answerMethod);
                fragment.startFragment(UCAnswerDetailFragment.class, arguments);

                // The caller is matched by simple class name, so renaming those fragments changes
                // which event is sent; other callers send none.
                if ("UCQuestionListFragment".equals(from)) {
                    if (answerMethod == AnswerMethod.VOICE) {
                        fragment.trackEvent("430004");
                    } else if (answerMethod == AnswerMethod.TEXT) {
                        fragment.trackEvent("470004");
                    }
                } else if ("UCKnowledgeListFragment".equals(from)) {
                    fragment.trackEvent("440004");
                }
            }
        }
    }
}
