/*
 * Receives the outcome of a pass-question request and drives the answer fragment's loading dialog,
 * toasts and question display. Waiting and request start both show the loading dialog. A response
 * is cast to PassQuestionResult and passed to handleResult, which closes that dialog before
 * reporting, as onFailure also does.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.PassQuestionResult;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class AnswerRequestCallback implements ApiCallback {
    final WSAnswerWithVoiceFragment fragment;

    public AnswerRequestCallback(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object o) {
        // The payload is cast without a check, so any payload that is not a PassQuestionResult
        // throws ClassCastException here.
        handleResult(request, (PassQuestionResult)o);
    }

    @Override
    public void onWaiting(Request request) {
        Logger.info("WSAnswerWithVoiceFragment", request.toString());
        this.fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.info("WSAnswerWithVoiceFragment", request.toString());
        this.fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<PassQuestionResult> request, @Nullable PassQuestionResult result) {
        Logger.info("WSAnswerWithVoiceFragment", request.toString());
        this.fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                // On success a RefreshQuestionList local action is sent first, then the fragment
                // shows the returned id, title and seek count.
                this.fragment.sendLocalAction("RefreshQuestionList", null);
                this.fragment.updateQuestion(result.getId(), result.getTitle(), result.getSeekCount());
            } else {
                this.fragment.toast(result.getMsg());
            }
        } else {
            // A null result is handled like a network failure and shows the same network error
            // tip.
            this.fragment.toast(this.fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        Logger.info("WSAnswerWithVoiceFragment", request.toString());
        this.fragment.closeSimpleLoadDialog();
        this.fragment.toast(this.fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {
        this.fragment.toast(this.fragment.getResString(R.string.dialog_text_m2));
    }
}
