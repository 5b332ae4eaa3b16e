/*
 * Handles the reply to a question feedback request sent by QuestionFeedbackClickListener, and
 * reaches the question-list fragment through that listener's field. The waiting and request stages
 * show the loading dialog. A response closes it and toasts the server message whether or not the
 * result reports success. A null result or a failure toasts the tip_text_p string instead, and
 * nothing happens when there is no network.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.QuestionFeedbackResult;

class QuestionFeedbackCallback implements ApiCallback {
    final QuestionFeedbackClickListener owner;

    QuestionFeedbackCallback(QuestionFeedbackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onWaiting(Request request) {
        owner.fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        owner.fragment.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // Unchecked cast: the request must produce a QuestionFeedbackResult, or a
        // ClassCastException is thrown.
        handleFeedbackResult(request, (QuestionFeedbackResult) response);
    }

    public void handleFeedbackResult(Request<QuestionFeedbackResult> request, @Nullable QuestionFeedbackResult result) {
        owner.fragment.closeSimpleLoadDialog();

        if (result != null) {
            owner.fragment.toast(result.getMsg());
        } else {
            owner.fragment.toast(owner.fragment.getResString(R.string.tip_text_p));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        owner.fragment.closeSimpleLoadDialog();
        owner.fragment.toast(owner.fragment.getResString(R.string.tip_text_p));
    }

    @Override
    public void onNoNetwork(Request request) {

    }
}
