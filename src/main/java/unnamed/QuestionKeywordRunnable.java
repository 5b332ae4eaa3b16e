/*
 * Deferred action that opens the text answer for one question and keyword id through the owning
 * listener's host. QuestionClickListener passes it to checkQuestionAndRun for the TEXT answer
 * method.
 */
package unnamed;

import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.workstation.WSQuestionSearchListFragment;

class QuestionKeywordRunnable implements Runnable {
    final QuestionClickListener owner;
    final QuestionListResult.Question question;
    final String keywordId;

    QuestionKeywordRunnable(QuestionClickListener owner, QuestionListResult.Question question, String keywordId) {
        this.owner = owner;
        this.question = question;
        this.keywordId = keywordId;
    }

    @Override
    public void run() {
        WSQuestionSearchListFragment.QuestionViewHolder.openTextAnswer(owner.host, question, keywordId);
    }
}
