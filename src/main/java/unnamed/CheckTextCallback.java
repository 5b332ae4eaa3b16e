/*
 * Handles the network result of a text-question check for a question row. It shows a loading
 * dialog while the request is pending, closes the dialog on any outcome, and runs afterSuccess
 * only when the result reports success. Failures and unsuccessful results are shown as a toast
 * instead. Every UI step goes through host.getFragment() and is skipped when that returns null.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.CheckTextQuestionResult;
import cn.fenvatec.kepu.workstation.WSQuestionSearchListFragment;

import com.dalritec.core.base.BaseFragment;

public class CheckTextCallback implements ApiCallback<CheckTextQuestionResult> {
    final WSQuestionSearchListFragment.QuestionViewHolder host;
    final Runnable afterSuccess;

    public CheckTextCallback(WSQuestionSearchListFragment.QuestionViewHolder host, Runnable afterSuccess) {
        this.host = host;
        this.afterSuccess = afterSuccess;
    }

    /**
     * With no network, no dialog or toast is shown.
     */
    @Override
    public void onNoNetwork(Request<CheckTextQuestionResult> request) {
        // do nothing
    }

    /**
     * Waiting and requesting show the same dialog, so either state looks like a request in
     * progress.
     */
    @Override
    public void onWaiting(Request<CheckTextQuestionResult> request) {
        BaseFragment fragment = host.getFragment();
        if (fragment != null) fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request<CheckTextQuestionResult> request) {
        BaseFragment fragment = host.getFragment();
        if (fragment != null) fragment.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request<CheckTextQuestionResult> request, @Nullable CheckTextQuestionResult response) {
        handleResult(request, response);
    }

    /**
     * A null result counts as a network error and toasts the generic tip, while a non-null
     * unsuccessful result toasts its own message. afterSuccess may be null, in which case success
     * only closes the dialog.
     */
    public void handleResult(Request<CheckTextQuestionResult> request, @Nullable CheckTextQuestionResult result) {
        BaseFragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.closeSimpleLoadDialog();
            if (result != null && result.isSuccess()) {
                if (afterSuccess != null) afterSuccess.run();
            } else {
                if (result == null) fragment.toast(fragment.getResString(R.string.error_network_error_tip));
                else fragment.toast(result.getMsg());
            }
        }
    }

    /**
     * The throwable is not shown; every failure gets the same generic network tip.
     */
    @Override
    public void onFailure(Request<CheckTextQuestionResult> request, Throwable t) {
        BaseFragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.closeSimpleLoadDialog();
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }
}
