/*
 * Wraps the caller's adapter in WrapAdapter, which adds a refresh row at the top and a footer row
 * at the bottom according to the refreshing, loadingMore, loadAlled and loadMoreable flags; any
 * change to those flags or to the content redraws the whole list. A pull or startRefresh sets
 * refreshing and calls the refresh listener, and the caller ends it with finishRefresh. Scrolling
 * down to the last row sets loadingMore and calls the load-more listener, and the caller ends it
 * with finishLoadMore or setLoadAlled. The no-data and loading overlays change only on explicit
 * calls.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 + 加载更多列表: a fixed header on top, then the list inside a SwipeRefreshLayout, with the
 * no-data view and the loading view laid over the list. While refreshing, the refresh view is the
 * first row; while loading more, the load-more view is the last row, and once setLoadAlled is
 * called that row says there is no more data until the next refresh.
 */
public class UIRecyclerView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The content adapter's view types are passed through unchanged, so it must not use these two
     * values.
     */
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private FrameLayout headerContainer;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private FrameLayout noDataContainer;
    /**
     * A ProgressBar centered over the list.
     */
    private View loadingView;

    private View headerView;
    private View noDataView;
    private View refreshView;
    private View loadMoreView;
    /**
     * Built in code and attached only when the footer row shows it after setLoadAlled.
     */
    private TextView noMoreView;

    private RecyclerView.Adapter adapter;
    /**
     * The RecyclerView always holds this wrapper, never the content adapter itself.
     */
    private final WrapAdapter wrapAdapter = new WrapAdapter();

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Load-more is on by default; the other three flags start false.
     */
    private boolean loadMoreable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadAlled;

    public UIRecyclerView(Context context) {
        super(context);
        initView();
    }

    public UIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        Context context = getContext();

        headerContainer = new FrameLayout(context);
        headerContainer.setVisibility(GONE);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(context);
        // Takes the height left below the header; children added to it later draw over earlier
        // ones, so the no-data view and then the progress bar cover the list.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a pull the layout already shows its spinner, so only the state change and
                // listener call run here.
                beginRefresh();
            }
        });
        body.addView(swipeLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls can reach a new end of the list.
                if (dy > 0) checkLoadMore();
            }
        });
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        noDataContainer = new FrameLayout(context);
        noDataContainer.setVisibility(GONE);
        body.addView(noDataContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView defaultNoData = new TextView(context);
        defaultNoData.setText("暂无数据");
        defaultNoData.setGravity(Gravity.CENTER);
        // Default no-data view; setNoDataView with a layout replaces it.
        setNoDataView(defaultNoData);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        body.addView(loadingView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        noMoreView = new TextView(context);
        noMoreView.setText("没有更多了");
        noMoreView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        noMoreView.setPadding(0, padding, 0, padding);
    }

    /*------------------------------ 内容 ------------------------------*/

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer moves to the new adapter, so changes in the old one no longer redraw this
        // list.
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(contentObserver);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(contentObserver);
        // Row count and types depend on the content adapter, so the whole wrapper is redrawn.
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * The content adapter given to setAdapter, without the refresh and load-more rows.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setColumnCount(int columnCount) {
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            return;
        }
        final GridLayoutManager manager = new GridLayoutManager(getContext(), columnCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = wrapAdapter.getItemViewType(position);
                // Refresh and footer rows span the full width: with 3 columns they take 3 spans,
                // content rows 1 each.
                return type == TYPE_REFRESH || type == TYPE_FOOTER ? manager.getSpanCount() : 1;
            }
        });
        // GridLayoutManager is a LinearLayoutManager, so checkLoadMore keeps working in grid mode.
        recyclerView.setLayoutManager(manager);
    }

    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        headerView = view;
        // A null view hides the container so it takes no height.
        if (view != null) headerContainer.addView(view);
        headerContainer.setVisibility(view == null ? GONE : VISIBLE);
    }

    public View getHeaderView() {
        return headerView;
    }

    /*------------------------------ 下拉刷新 ------------------------------*/

    public void setRefreshView(@LayoutRes int layoutRes) {
        // Inflated against the RecyclerView for its layout params but not attached;
        // onBindViewHolder moves it into the refresh row.
        refreshView = LayoutInflater.from(getContext()).inflate(layoutRes, recyclerView, false);
        wrapAdapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Whether the list can be pulled to refresh; startRefresh works either way.
     */
    public void setRefreshable(boolean refreshable) {
        // Disabling the SwipeRefreshLayout blocks only the pull gesture.
        swipeLayout.setEnabled(refreshable);
    }

    /**
     * Shows the refresh state and calls the refresh listener, as a pull would.
     */
    public void startRefresh() {
        // Without this guard a second call while refreshing would call the listener again.
        if (refreshing) return;
        swipeLayout.setRefreshing(true);
        beginRefresh();
    }

    private void beginRefresh() {
        refreshing = true;
        // A refresh starts over, so the end-of-data footer goes away and load-more can run again.
        loadAlled = false;
        // The refresh row is added before the listener runs, so a finishRefresh made inside the
        // listener removes it again.
        wrapAdapter.notifyDataSetChanged();
        if (onRefreshListener != null) onRefreshListener.onRefresh();
    }

    public void finishRefresh() {
        refreshing = false;
        // Clearing loadAlled here too means the end footer never outlives a refresh.
        loadAlled = false;
        swipeLayout.setRefreshing(false);
        wrapAdapter.notifyDataSetChanged();
    }

    /*------------------------------ 加载更多 ------------------------------*/

    public void setLoadMoreView(@LayoutRes int layoutRes) {
        // Same handling as setRefreshView, for the footer row.
        loadMoreView = LayoutInflater.from(getContext()).inflate(layoutRes, recyclerView, false);
        wrapAdapter.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreable(boolean loadMoreable) {
        this.loadMoreable = loadMoreable;
        // Turning it off hides the footer row and stops checkLoadMore.
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for the next page when the last row is in view, unless a refresh or another load is
     * running, the list is empty, or everything is loaded.
     */
    private void checkLoadMore() {
        if (!loadMoreable || loadingMore || loadAlled || refreshing) return;
        // With no content there is no last row to reach, and the footer is not shown either.
        if (adapter == null || adapter.getItemCount() <= 0) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers never trigger load-more.
        if (!(manager instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // Fires only when the wrapper's last row is visible: with 10 content rows and no extra
        // rows the count is 10, so last visible 9 triggers and 8 does not.
        if (last < wrapAdapter.getItemCount() - 1) return;
        loadingMore = true;
        // Adds the load-more footer, if a view was set, before calling the listener.
        wrapAdapter.notifyDataSetChanged();
        // loadingMore stays true until finishLoadMore or setLoadAlled, which blocks repeated calls
        // while scrolling continues.
        if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore();
    }

    public void finishLoadMore() {
        loadingMore = false;
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * 全部加载完毕: no more load-more requests until the next refresh.
     */
    public void setLoadAlled() {
        loadAlled = true;
        // Also ends a load in progress, so finishLoadMore is not needed as well.
        loadingMore = false;
        // The footer now shows the no-more text, whether or not a load-more view was set.
        wrapAdapter.notifyDataSetChanged();
    }

    /*------------------------------ 状态视图 ------------------------------*/

    public void setNoDataView(@LayoutRes int layoutRes) {
        // Passing 0 removes the no-data view entirely.
        setNoDataView(layoutRes == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutRes, noDataContainer, false));
    }

    private void setNoDataView(View view) {
        noDataContainer.removeAllViews();
        noDataView = view;
        if (view != null) noDataContainer.addView(view);
    }

    public View getNoDataView() {
        return noDataView;
    }

    public void showNoDataView() {
        // Visibility is not tied to the item count; the caller decides when the list counts as
        // empty.
        noDataContainer.setVisibility(VISIBLE);
    }

    public void hideNoDataView() {
        noDataContainer.setVisibility(GONE);
    }

    public void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Content positions are shifted by the refresh row and the footer may appear or vanish, so any
     * content change redraws the whole wrapper rather than mapping ranges.
     */
    private final RecyclerView.AdapterDataObserver contentObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Holder of a content row that UIRecyclerItemAnimator slides away on removal.
     */
    public static class AnimatedViewHolder extends RecyclerView.ViewHolder {
        public AnimatedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder of the refresh and load-more rows, which are not animated.
     */
    public static class StaticViewHolder extends RecyclerView.ViewHolder {
        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The content rows with the refresh row in front and the load-more row behind.
     */
    private final class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Needs both the refreshing state and a refresh view; without a view no row is added.
         */
        private boolean hasRefreshRow() {
            return refreshing && refreshView != null;
        }

        private int contentCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        /**
         * With loadMoreable on and 5 content rows, the footer shows after setLoadAlled, or while
         * loading if a load-more view was set; with 0 rows it never shows.
         */
        private boolean hasFooterRow() {
            if (!loadMoreable || contentCount() <= 0) return false;
            return loadAlled || (loadingMore && loadMoreView != null);
        }

        @Override
        public int getItemCount() {
            // Refreshing with a refresh view, 10 content rows and loadAlled gives 1 + 10 + 1 = 12.
            return (hasRefreshRow() ? 1 : 0) + contentCount() + (hasFooterRow() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int offset = hasRefreshRow() ? 1 : 0;
            if (position < offset) return TYPE_REFRESH;
            // Every position past the content is the footer, since at most one footer row exists.
            if (position - offset >= contentCount()) return TYPE_FOOTER;
            return adapter.getItemViewType(position - offset);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Refresh and footer rows get an empty FrameLayout; their shared view is put in at
            // bind time.
            if (viewType == TYPE_REFRESH || viewType == TYPE_FOOTER) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new StaticViewHolder(row);
            }
            // Content holders come straight from the content adapter with its own view type.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_REFRESH || type == TYPE_FOOTER) {
                // The footer shows noMoreView once everything is loaded, otherwise the load-more
                // view.
                View child = type == TYPE_REFRESH ? refreshView : (loadAlled ? noMoreView : loadMoreView);
                FrameLayout row = (FrameLayout) holder.itemView;
                // Each of these views is a single instance and a view can have only one parent, so
                // it is detached from any old row before being added; if it is already this row's
                // only child, nothing changes.
                if (row.getChildCount() != 1 || row.getChildAt(0) != child) {
                    row.removeAllViews();
                    if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
                    row.addView(child);
                }
                return;
            }
            // Content positions drop by one while the refresh row shows: wrapper position 3 binds
            // content item 2.
            adapter.onBindViewHolder(holder, position - (hasRefreshRow() ? 1 : 0));
        }
    }
}
