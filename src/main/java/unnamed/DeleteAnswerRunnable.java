/*
 * Runs the delete by passing the owning click listener's holder, method, answer and content to the
 * static deleteAnswer routine.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

// 删除回答
class DeleteAnswerRunnable implements Runnable {
    final DeleteAnswerClickListener l;

    DeleteAnswerRunnable(DeleteAnswerClickListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        UCAnswerDetailFragment.FailHolder.deleteAnswer(l.owner, l.answerMethod, l.answer, l.content);
    }
}
