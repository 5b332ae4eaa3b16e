/*
 * API callback for committing a voice answer, which drives the review fragment's loading dialog
 * and outcome UI. onRequest and onWaiting show the loading dialog, and onResponse closes it. On
 * success, it broadcasts a question-list refresh and shows the success dialog, whose dismissal
 * finishes the fragment; on a business failure, it shows the fail dialog with the server message.
 * A null result, like onFailure, closes the dialog and toasts the network error text.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.dialog.WSAnswerCommitFailDialog;
import cn.fenvatec.kepu.dialog.WSAnswerCommitSuccessDialog;
import cn.fenvatec.kepu.result.AddAnswerResult;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class VoiceReviewAnswerCallback implements ApiCallback {
    final WSAnswerWithVoiceReviewFragment fragment;

    public VoiceReviewAnswerCallback(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        // The cast from Object throws ClassCastException if the request yields any other non-null
        // type.
        handleResult(request, (AddAnswerResult) result);
    }

    public void handleResult(Request<AddAnswerResult> request, @Nullable AddAnswerResult result) {
        Logger.debug("WSAnswerWithVoiceReviewFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                fragment.sendLocalAction("RefreshQuestionList", null);
                WSAnswerCommitSuccessDialog dialog = new WSAnswerCommitSuccessDialog();
                // The dismiss listener holds this callback so that it can reach the fragment and
                // finish it once the user closes the dialog.
                dialog.setOnDismissListener(new AnswerSuccessDismissListener(this));
                dialog.show(fragment.getChildFragmentManager(), "WSAnswerCommitSuccessDialog");
            } else {
                Bundle bundle = new Bundle();
                // The server message goes into the fail dialog's arguments under the "Text" key.
                bundle.putString("Text", result.getMsg());
                WSAnswerCommitFailDialog dialog = new WSAnswerCommitFailDialog();
                dialog.setArguments(bundle);
                dialog.show(fragment.getChildFragmentManager(), "WSAnswerCommitFailDialog");
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }

    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("WSAnswerWithVoiceReviewFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("WSAnswerWithVoiceReviewFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onFailure(Request request, Throwable throwable) {
        Logger.debug("WSAnswerWithVoiceReviewFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {

    }
}
