/*
 * Asks for confirmation before deleting a failed answer. The confirm dialog gets three strings and
 * three callbacks: an empty runnable, DeleteAnswerRunnable, which performs the delete from this
 * listener's fields, and an empty dismiss listener.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

// 删除回答
public class DeleteAnswerClickListener implements View.OnClickListener {
    final UCAnswerDetailFragment.FailHolder owner;
    final AnswerMethod answerMethod;
    final AnswerListResult.Answer answer;
    /**
     * Captured at construction and handed unchanged to deleteAnswer through DeleteAnswerRunnable.
     */
    final String content;

    public DeleteAnswerClickListener(UCAnswerDetailFragment.FailHolder owner,
                                     AnswerMethod answerMethod,
                                     AnswerListResult.Answer answer,
                                     String content) {
        this.owner = owner;
        this.answerMethod = answerMethod;
        this.answer = answer;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            // Only DeleteAnswerRunnable calls deleteAnswer, so the other two callbacks leave the
            // answer in place.
            simpleFragment.showConfirmDialog(simpleFragment.getResString(R.string.dialog_text_a6),
                    simpleFragment.getResString(R.string.dialog_text_c6),
                    simpleFragment.getResString(R.string.dialog_text_b6),
                    new EmptyRunnable(this),
                    new DeleteAnswerRunnable(this),
                    new EmptyDismissListener(this));
        }
    }
}
