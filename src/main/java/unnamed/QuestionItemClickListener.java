/*
 * Sends a click on a question row to the holder's voice handler or text handler. The row view
 * carries three tags: the question, its keyword id and the answer method. The answer method
 * decides which static handler receives the holder, question and keyword id.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.workstation.WSQuestionListAdapter;

public class QuestionItemClickListener implements View.OnClickListener {
    final WSQuestionListAdapter.QuestionHolder holder;

    public QuestionItemClickListener(WSQuestionListAdapter.QuestionHolder questionHolder) {
        this.holder = questionHolder;
    }

    @Override
    public void onClick(View v) {
        QuestionListResult.Question data = (QuestionListResult.Question) v.getTag(R.id.id_question);
        String keywordId = (String) v.getTag(R.id.id_question_keyword_id);
        AnswerMethod answerMethod = (AnswerMethod) v.getTag(R.id.id_answer_method);
        // A missing answer method, or any method other than these two, matches neither branch, so
        // the click does nothing.
        if (answerMethod == AnswerMethod.VOICE) {
            WSQuestionListAdapter.QuestionHolder.onVoiceClick(holder, data, keywordId);
        } else if (answerMethod == AnswerMethod.TEXT) {
            WSQuestionListAdapter.QuestionHolder.onTextClick(holder, data, keywordId);
        }
    }

}
