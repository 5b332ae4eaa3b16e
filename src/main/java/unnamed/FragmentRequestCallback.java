/*
 * Drives a fragment's refreshable list through one request. Waiting and request events choose
 * between the full loading view and the refresh indicator, then call the fragment's start or
 * completed hook. Response, failure and no-network each stop the refresh, call one fragment hook,
 * notify data changed and update the empty state. Response and failure also remove the request
 * from RequestManager; no-network does not.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import com.dalritec.core.base.result.BaseResult;
import com.dalritec.core.ui.BaseSimpleFragment;

public class FragmentRequestCallback implements ApiCallback {
    private final BaseSimpleFragment fragment;

    public FragmentRequestCallback(BaseSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object t) {
        // The cast expects a BaseResult or null; any other type throws ClassCastException.
        handleResult(request, (BaseResult) t);
    }

    @Override
    public void onWaiting(Request request) {
        // When the fragment has no recycler view, only the fragment hook below runs.
        if (BaseSimpleFragment.getRecyclerView(fragment) != null) {
            // The header is read and the no-data view hidden before the loading view is chosen.
            final View oldView = BaseSimpleFragment.getRecyclerView(fragment).getHeaderView();
            BaseSimpleFragment.getRecyclerView(fragment).hideNoDataView();
            // The full loading state shows only when the list is empty and there is no header.
            // Otherwise the refresh indicator shows over the content.
            final boolean hasOldContent = (BaseSimpleFragment.getRecyclerView(fragment).getAdapter().getItemCount() > 0 || oldView != null);
            if (!hasOldContent) {
                BaseSimpleFragment.getRecyclerView(fragment).showLoadingView();
            } else {
                BaseSimpleFragment.getRecyclerView(fragment).hideLoadingView();
            }
        }

        fragment.onRefreshStart(request);
    }

    @Override
    public void onRequest(Request request) {
        // Same view choice as onWaiting, followed by the completed hook instead of the start hook.
        if (BaseSimpleFragment.getRecyclerView(fragment) != null) {
            final View oldView = BaseSimpleFragment.getRecyclerView(fragment).getHeaderView();
            BaseSimpleFragment.getRecyclerView(fragment).hideNoDataView();
            // Example: 0 items and no header shows the full loading view; 0 items with a header
            // hides it.
            final boolean hasOldContent = (BaseSimpleFragment.getRecyclerView(fragment).getAdapter().getItemCount() > 0 || oldView != null);
            if (!hasOldContent) {
                BaseSimpleFragment.getRecyclerView(fragment).showLoadingView();
            } else {
                BaseSimpleFragment.getRecyclerView(fragment).hideLoadingView();
            }
        }

        fragment.onRefreshCompleted(request);
    }

    public void handleResult(Request request, @Nullable BaseResult result) {
        // The request is removed and the refresh stopped before the fragment's success hook runs.
        RequestManager.getInstance().removeRequest(fragment, request);
        BaseSimpleFragment.stopRefresh(fragment);

        // A null result is passed to the fragment as it is.
        fragment.onRefreshSuccess(request, result);

        // Data is notified as changed before the empty state is updated.
        fragment.notifyDataChanged();
        BaseSimpleFragment.updateEmptyState(fragment);
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        RequestManager.getInstance().removeRequest(fragment, request);
        BaseSimpleFragment.stopRefresh(fragment);

        fragment.onRefreshFailed(request, e);

        fragment.notifyDataChanged();
        BaseSimpleFragment.updateEmptyState(fragment);
    }

    @Override
    public void onNoNetwork(Request request) {
        // Unlike response and failure, no request is removed from RequestManager here.
        BaseSimpleFragment.stopRefresh(fragment);

        fragment.onRefreshFinished(request);

        fragment.notifyDataChanged();
        BaseSimpleFragment.updateEmptyState(fragment);
    }

}
