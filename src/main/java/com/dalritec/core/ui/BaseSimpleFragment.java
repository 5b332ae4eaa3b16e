/*
 * Builds a list screen from a fixed layout that holds a top container, a bottom container and a
 * UIRecyclerView, and routes the list's adapter back to overridable methods on the fragment for
 * item count, view type, holder creation and binding. Pull-to-refresh and load-more events ask the
 * subclass for a Request; a non-null one is enqueued with RequestManager, and a null one posts a
 * runnable to the main thread instead. The views and the main-thread handler exist only after
 * onContentViewCreated has run, so setters called earlier do nothing. Static helpers at the end
 * let code outside an instance stop the refresh or load-more indicators, update the empty state or
 * read the list.
 */
package com.dalritec.core.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.result.BaseResult;

import java.lang.ref.SoftReference;

import cn.fenvatec.kepu.R;
import unnamed.ConfigObservable;
import unnamed.FragmentRequestCallback;
import unnamed.FragmentRequestDelegate;
import unnamed.HideLoadingRunnable;
import unnamed.HideProgressRunnable;
import unnamed.Request;
import unnamed.RequestManager;

public abstract class BaseSimpleFragment<CONFIG extends ConfigObservable, REFRESH extends BaseResult, LOADMORE extends BaseResult>
        extends BaseFragment<CONFIG> implements UIRecyclerView.OnRefreshListener, UIRecyclerView.OnLoadMoreListener {

    /**
     * Created in onContentViewCreated, so onRefresh or onLoadMore with no request would fail
     * before that point.
     */
    private Handler mainHandler;

    /**
     * Kept from onCreateContentView so setTopLayout and setBottomLayout can inflate into the
     * containers later.
     */
    protected LayoutInflater inflater;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    /**
     * Stays null until onContentViewCreated; every method that touches it checks for null first,
     * so earlier calls are no-ops.
     */
    private UIRecyclerView recyclerView;

    /**
     * Returning null makes onRefresh send no request and only post HideLoadingRunnable.
     */
    protected Request<REFRESH> createRefreshCall() {
        return null;
    }

    /**
     * Read by FragmentAdapter.getItemCount; with the default 0 the list is empty and
     * updateEmptyState shows the no-data view.
     */
    public int getItemCount2() {
        return 0;
    }

    public int getItemViewType2(int position) {
        return -1;
    }

    /**
     * The adapter attaches this fragment and itself to any non-null holder returned here.
     */
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindViewHolder(SimpleVHolder holder, int position) { }

    protected int getRefreshViewLayout() {
        return R.layout.view_recycler_refresh;
    }

    protected int getLoadMoreViewLayout() {
        return R.layout.view_recycler_loadmore;
    }

    protected Request<LOADMORE> createLoadMoreCall() {
        return null;
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them directly.
     */
    public void onRefreshStart(Request<REFRESH> call) { }
    public void onRefreshSuccess(Request<REFRESH> call, REFRESH result) { }
    public void onRefreshFailed(Request<REFRESH> call, Throwable t) { }
    public void onRefreshFinished(Request<REFRESH> call) { }
    public void onRefreshCompleted(Request<REFRESH> call) { }
    public void onLoadMoreStart(Request<LOADMORE> call) { }
    public void onLoadMoreSuccess(Request<LOADMORE> call, LOADMORE loadmore) { }
    public void onLoadMoreFailed(Request<LOADMORE> call, Throwable t) { }
    public void onLoadMoreFinished(Request<LOADMORE> call) { }
    public void onLoadMoreCompleted(Request<LOADMORE> call) { }
    protected void onEmptyViewShown(View emptyView) { }

    @Override
    protected final View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        return this.inflater.inflate(
                R.layout.fragment_base_simple, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(rootView, savedInstanceState);
        // Bound to the main looper whatever thread runs this, so posted runnables always run on
        // the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        // 顶部布局容器
        topContainer = (FrameLayout) findView(R.id.top_container);

        // 底部布局容器
        bottomContainer = (FrameLayout) findView(R.id.bottom_container);

        // 列表布局
        recyclerView = (UIRecyclerView) findView(R.id.recycler_view);
        if (recyclerView != null) {
            // Refresh and load-more layouts come from overridable getters, so a subclass changes
            // them by overriding those rather than calling the list.
            recyclerView.setRefreshView(getRefreshViewLayout());
            recyclerView.setLoadMoreView(getLoadMoreViewLayout());
            recyclerView.setOnRefreshListener(this);
            recyclerView.setOnLoadMoreListener(this);
            // The adapter holds this fragment only through a SoftReference.
            recyclerView.setAdapter(new FragmentAdapter(this));
        }
    }

    @Override
    public final void onRefresh() {
        // Runs before createRefreshCall, so anything it changes is visible when the request is
        // built.
        beforeRefresh();
        final Request<REFRESH> call = createRefreshCall();
        if (call != null) {
            RequestManager.getInstance().enqueue(this, call, new FragmentRequestCallback(this));
        } else {
            // Posted rather than run inline, so it executes on the next main-loop pass.
            mainHandler.post(new HideLoadingRunnable(this));
        }
    }

    protected void beforeRefresh() { }

    @Override
    public final void onLoadMore() {
        Request<LOADMORE> call = createLoadMoreCall();
        if (call != null) {
            RequestManager.getInstance().enqueue(this, call, new FragmentRequestDelegate(this));
        } else {
            mainHandler.post(new HideProgressRunnable(this));
        }
    }

    private void updateEmptyState() {
        if (recyclerView != null) {
            recyclerView.hideLoadingView();
            // The count comes through FragmentAdapter from getItemCount2, so 0 or a negative value
            // both count as empty.
            boolean isEmpty = recyclerView.getAdapter().getItemCount() <= 0;
            if (isEmpty) {
                recyclerView.showNoDataView();
                // Gives the subclass the no-data view each time it is shown, for example to fill
                // in text.
                onEmptyViewShown(recyclerView.getNoDataView());
            } else {
                recyclerView.hideNoDataView();
            }
        }
    }

    private void dismissRefresh() {
        if (recyclerView != null) {
            recyclerView.finishRefresh();
        }
    }

    private void dismissLoadMore() {
        if (recyclerView != null) {
            recyclerView.finishLoadMore();
        }
    }

    public final void setListBackgroundColor(@ColorInt int color) {
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(color);
        }
    }

    /**
     * Any exception while inflating or adding leaves the container empty rather than half-filled;
     * the new view always spans the width and wraps its height, ignoring the layout root's own
     * size.
     */
    public final void setTopLayout(@LayoutRes int layoutId) {
        if (topContainer != null) {
            try {
                topContainer.removeAllViews();
                View topView = inflater.inflate(layoutId, topContainer, false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                topContainer.addView(topView, lp);
            } catch (Exception e) {
                topContainer.removeAllViews();
            }
        }
    }

    public final void setBottomLayout(@LayoutRes int layoutId) {
        if (bottomContainer != null) {
            try {
                bottomContainer.removeAllViews();
                // Same replace-or-clear handling as setTopLayout.
                View bottomView = inflater.inflate(layoutId, bottomContainer, false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                bottomContainer.addView(bottomView, lp);
            } catch (Exception e) {
                bottomContainer.removeAllViews();
            }
        }
    }

    public void setNoDataLayout(@LayoutRes int layoutRes) {
        if (recyclerView != null) {
            recyclerView.setNoDataView(layoutRes);
        }
    }

    public void setLoadAllDone() {
        if (recyclerView != null) {
            recyclerView.setLoadAlled();
        }
    }

    public void setViewText(CharSequence text, @IdRes int id) {
        if (recyclerView != null) {
            // Searches only inside the list's view tree; an id not found there is silently
            // skipped, and a non-TextView match throws on the cast.
            TextView tv = (TextView) recyclerView.findViewById(id);
            if (tv != null) tv.setText(text);
        }
    }

    public final void refresh() {
        // Goes through the list's startRefresh rather than calling onRefresh directly.
        setRefreshing(true);
    }

    public final void setRefreshing(boolean needRefresh) {
        // true asks the list to start refreshing; false calls onRefresh directly, which builds and
        // enqueues the refresh request.
        if (needRefresh) {
            if (recyclerView != null) {
                recyclerView.startRefresh();
            }
        } else {
            onRefresh();
        }
    }

    public final void notifyDataChanged() {
        if (recyclerView != null) {
            // Needed after the subclass changes its data so the adapter re-reads getItemCount2 and
            // rebinds.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public final void enableRefresh(boolean enable) {
        if (recyclerView != null) {
            recyclerView.setRefreshable(enable);
        }
    }

    public final void enableLoadMore(boolean enable) {
        if (recyclerView != null) {
            recyclerView.setLoadMoreable(enable);
        }
    }

    public void setColumnCount(int columnCount) {
        if (recyclerView != null) {
            recyclerView.setColumnCount(columnCount);
        }
    }

    /**
     * When the fragment reference is cleared, the adapter reports 0 items and type -1, returns no
     * holder and skips binding.
     */
    static class FragmentAdapter extends RecyclerView.Adapter {
        private SoftReference<BaseSimpleFragment> fragmentRef;

        public FragmentAdapter(BaseSimpleFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Safe only because createHolder returns SimpleVHolder instances.
            bindHolder((SimpleVHolder) holder, position);
        }

        public SimpleVHolder createHolder(ViewGroup parent, int viewType) {
            BaseSimpleFragment fragment = fragmentRef.get();
            if (fragment != null) {
                SimpleVHolder holder = fragment.createViewHolder(parent, viewType);
                if (holder != null) {
                    // Lets holder code reach the fragment and adapter without holding them
                    // strongly.
                    holder.setFragment2(fragment);
                    holder.setAdapter(this);
                }
                return holder;
            }
            return null;
        }

        public void bindHolder(SimpleVHolder holder, int position) {
            BaseSimpleFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.bindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            BaseSimpleFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.getItemViewType2(position);
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            BaseSimpleFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.getItemCount2();
            }
            return 0;
        }
    }

    public static abstract class SimpleVHolder extends RecyclerView.ViewHolder {
        private SoftReference<BaseSimpleFragment> fragmentRef;
        private SoftReference<RecyclerView.Adapter> adapterRef;

        public void setFragment2(BaseSimpleFragment fragment) { this.fragmentRef = new SoftReference<>(fragment); }
        void setAdapter(RecyclerView.Adapter adapter) { this.adapterRef = new SoftReference<>(adapter); }

        public SimpleVHolder(View itemView) {
            super(itemView);
        }

        public final BaseSimpleFragment getFragment() {
            // Null before setFragment2 runs or once the soft reference is cleared.
            return fragmentRef == null ? null : fragmentRef.get();
        }

        public final int dpToPx(float dp) {
            float density = itemView.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to nearest: 3dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5 px.
            return (int) (dp * density + 0.5f);
        }
    }

    /**
     * These static helpers expose private members to code that holds only a fragment reference; a
     * null argument throws.
     */
    public static UIRecyclerView getRecyclerView(BaseSimpleFragment thiz) {
        return thiz.recyclerView;
    }

    public static void stopRefresh(BaseSimpleFragment thiz) {
        thiz.dismissRefresh();
    }

    public static void updateEmptyState(BaseSimpleFragment thiz) {
        thiz.updateEmptyState();
    }

    public static void stopLoadMore(BaseSimpleFragment thiz) {
        thiz.dismissLoadMore();
    }
}
