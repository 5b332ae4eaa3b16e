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
        // Progress is shown on both waiting and request.
        fragment.showProgress();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showProgress();
    }

    public void handleResult(Request<AnswerSummaryResult> request, @Nullable AnswerSummaryResult result) {
        fragment.hideProgress();
        // Null or unsuccessful results are passed through, so showSummaryFor must accept null.
        WSAnswerSummaryFragment.showSummaryFor(fragment, result);
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        fragment.hideProgress();
        // A transport failure renders the summary with null, the same as an empty response.
        WSAnswerSummaryFragment.showSummaryFor(fragment, null);
    }

    /**
     * With no network, progress is left as it is.
     */
    @Override
    public void onNoNetwork(Request request) {
    }
}
