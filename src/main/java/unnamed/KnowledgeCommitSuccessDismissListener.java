/*
 * Dismiss handler for the success dialog after an answer commit, acting on the fragment held by
 * the AnswerCommitCallback it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

/**
 * Runs after the success dialog closes.
 */
class KnowledgeCommitSuccessDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Read at dismiss time, so it acts on whatever fragment the callback holds then.
     */
    final AnswerCommitCallback callback;

    KnowledgeCommitSuccessDismissListener(AnswerCommitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // In modify mode the screen closes. Otherwise the content is reset so another answer can
        // be entered.
        if (WSNewKnowledgeFragment.isModifyMode(callback.fragment)) {
            callback.fragment.finish();
        } else {
            callback.fragment.clearQuestion();
        }
    }
}
