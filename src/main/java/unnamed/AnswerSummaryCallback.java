/*
 * Passes the answer-summary request's outcome to WSAnswerSummaryFragment. The load dialog is shown
 * while the request is pending and is closed before the summary view is updated. Successful,
 * unsuccessful and null results all go straight to showSummary, and a failure also calls
 * showSummary with null.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.AnswerSummaryResult;
import cn.fenvatec.kepu.workstation.WSAnswerSummaryFragment;

public class AnswerSummaryCallback implements ApiCallback {
    final WSAnswerSummaryFragment fragment;

    public AnswerSummaryCallback(WSAnswerSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        handleResult(request, (AnswerSummaryResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<AnswerSummaryResult> request, @Nullable AnswerSummaryResult result) {
        fragment.closeSimpleLoadDialog();
        // Null or unsuccessful results are passed through, so showSummary must accept null.
        fragment.showSummary(result);
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        fragment.closeSimpleLoadDialog();
        // Passing null makes a failure look the same to the fragment as a missing result;
        // no-network events do nothing.
        fragment.showSummary(null);
    }

    @Override
    public void onNoNetwork(Request request) {
    }
}
