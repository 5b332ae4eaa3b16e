/*
 * Forwards a tap to the static modifyAnswer routine of the failure holder, passing along
 * everything captured when the listener was built. It has no logic of its own, so what gets edited
 * depends only on the values fixed at construction.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.result.AnswerDetailResult;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

// 回答失败时, 重新修改
public class AnswerClickListener implements View.OnClickListener {
    final UCAnswerDetailFragment.FailHolder owner;
    final AnswerMethod answerMethod;
    final AnswerListResult.Answer answer;
    final AnswerDetailResult.Detail detail;
    final String content;

    public AnswerClickListener(UCAnswerDetailFragment.FailHolder owner,
                               AnswerMethod answerMethod,
                               AnswerListResult.Answer answer,
                               AnswerDetailResult.Detail detail,
                               String content) {
        this.owner = owner;
        this.answerMethod = answerMethod;
        this.answer = answer;
        this.detail = detail;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The content passed here is the one captured at construction; it is not read again from
        // any view at click time.
        UCAnswerDetailFragment.FailHolder.modifyAnswer(owner, answerMethod, answer, detail, content);
    }
}
