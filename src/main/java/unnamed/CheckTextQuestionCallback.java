/*
 * Checks a text question before answering. On success it runs the caller's Runnable; otherwise it
 * shows a confirm dialog whose action calls the fragment's retry. Each failure path (null result,
 * unsuccessful result, request failure, no network) closes the load dialog first and gets its own
 * retry Runnable, and all of these call retry the same way.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.CheckTextQuestionResult;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class CheckTextQuestionCallback implements ApiCallback {
    final WSAnswerWithTextFragment fragment;
    /**
     * Runs only after a successful check. It may be null, in which case success just closes the
     * dialog.
     */
    final Runnable callback;

    public CheckTextQuestionCallback(WSAnswerWithTextFragment fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        handleResult(request, (CheckTextQuestionResult) response);
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showSimpleLoadDialog();
    }

    public void handleResult(Request<CheckTextQuestionResult> request, @Nullable CheckTextQuestionResult result) {
        fragment.closeSimpleLoadDialog();
        if (result != null && result.isSuccess()) {
            if (callback != null) {
                callback.run();
            }
        } else {
            if (result == null) {
                // A null result is treated as a network error, so the generic error text is shown
                // instead of a server message.
                fragment.showConfirmDialog(fragment.getResString(R.string.error_network_error_tip), null,
                        new RetryOnErrorRunnable(this), null);
            } else {
                // The server's own message becomes the dialog text.
                fragment.showConfirmDialog(result.getMsg(), null, new RetryOnMessageRunnable(this), null);
            }
        }
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        fragment.closeSimpleLoadDialog();
        fragment.showConfirmDialog(fragment.getResString(R.string.error_network_error_tip), null,
                new RetryOnFailureRunnable(this), null);
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
        fragment.showConfirmDialog(fragment.getResString(R.string.error_network_error_tip), null,
                new RetryOnNoNetworkRunnable(this), null);
    }
}
