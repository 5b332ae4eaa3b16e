/*
 * Handles the request that passes on the current question for the text-answer fragment. The start
 * and waiting stages only log. A successful response broadcasts a question-list refresh and loads
 * the returned question into the fragment; an unsuccessful one toasts the server message. A null
 * response or a failure toasts the network-error text, and the no-network case toasts a different
 * string resource. No loading dialog is shown at any stage.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.PassQuestionResult;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class PassQuestionCallback implements ApiCallback<PassQuestionResult> {
    final WSAnswerWithTextFragment fragment;

    public PassQuestionCallback(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request<PassQuestionResult> req, @Nullable PassQuestionResult resp) {
        handlePassResult(req, resp);
    }

    @Override
    public void onWaiting(Request<PassQuestionResult> request) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
    }

    @Override
    public void onRequest(Request<PassQuestionResult> request) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
    }

    public void handlePassResult(Request<PassQuestionResult> request, @Nullable PassQuestionResult result) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
        if (result != null) {
            if (!result.isSuccess()) {
                fragment.toast(result.getMsg());
            } else {
                fragment.sendLocalAction("RefreshQuestionList", null);
                // The next question's id, title and seek count are taken straight from the result,
                // so the fragment switches questions as part of handling this response.
                WSAnswerWithTextFragment.setQuestion(fragment, result.getId(), result.getTitle(), result.getSeekCount());
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request<PassQuestionResult> request, Throwable throwable) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request<PassQuestionResult> request) {
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
