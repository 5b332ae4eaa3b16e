/*
 * Click handler for a question row. It reads the question, keyword id and answer method from view
 * tags, then opens the voice answer directly for VOICE. For TEXT, it first runs the host's
 * question check, passing a QuestionKeywordRunnable that opens the text answer afterwards.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.workstation.WSQuestionSearchListFragment;

public class QuestionClickListener implements View.OnClickListener {
    final WSQuestionSearchListFragment.QuestionViewHolder host;

    public QuestionClickListener(WSQuestionSearchListFragment.QuestionViewHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        QuestionListResult.Question question = (QuestionListResult.Question) v.getTag(R.id.id_question);
        String keywordId = (String) v.getTag(R.id.id_question_keyword_id);
        AnswerMethod answerMethod = (AnswerMethod) v.getTag(R.id.id_answer_method);
        // A null or any other answer method makes the click do nothing.
        if (answerMethod == AnswerMethod.VOICE) {
            WSQuestionSearchListFragment.QuestionViewHolder.openVoiceAnswer(host, question, keywordId);
        } else if (answerMethod == AnswerMethod.TEXT) {
            WSQuestionSearchListFragment.QuestionViewHolder.checkQuestionAndRun(host, question, new QuestionKeywordRunnable(this, question, keywordId));
        }
    }
}
