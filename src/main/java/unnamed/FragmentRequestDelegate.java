/*
 * Routes a load-more request's lifecycle to the fragment. Waiting and request events only call the
 * load-more start and completed hooks, without touching any views. Response, failure and
 * no-network each stop the load-more indicator, call one fragment hook and notify data changed.
 * Response and failure also remove the request from RequestManager, and none of them update the
 * empty state.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.dalritec.core.base.result.BaseResult;
import com.dalritec.core.ui.BaseSimpleFragment;

public class FragmentRequestDelegate implements ApiCallback {
    private final BaseSimpleFragment fragment;

    public FragmentRequestDelegate(BaseSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object t) {
        // The cast expects a BaseResult or null; any other type throws ClassCastException.
        handleResult(request, (BaseResult) t);
    }

    @Override
    public void onWaiting(Request request) {
        fragment.onLoadMoreStart(request);
    }

    @Override
    public void onRequest(Request request) {
        fragment.onLoadMoreCompleted(request);
    }

    public void handleResult(Request request, @Nullable BaseResult result) {
        // The request is removed and load-more stopped before the fragment's success hook runs.
        RequestManager.getInstance().removeRequest(fragment, request);
        BaseSimpleFragment.stopLoadMore(fragment);

        fragment.onLoadMoreSuccess(request, result);

        fragment.notifyDataChanged();
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        RequestManager.getInstance().removeRequest(fragment, request);
        BaseSimpleFragment.stopLoadMore(fragment);

        fragment.onLoadMoreFailed(request, e);

        fragment.notifyDataChanged();
    }

    @Override
    public void onNoNetwork(Request request) {
        // No request is removed from RequestManager on this path.
        BaseSimpleFragment.stopLoadMore(fragment);

        fragment.onLoadMoreFinished(request);

        fragment.notifyDataChanged();
    }

}
