/*
 * Tests UIRecyclerView, which wraps a RecyclerView in a refresh container and adds rows of its
 * own: a refresh row on top, a load-more or no-more row at the end, plus empty, loading and header
 * views. setUp gives it 30 rows of 100 px in a frame 1000 px tall, so the list overflows and can
 * reach its end. The inner RecyclerView's adapter count includes the added rows, while getAdapter
 * returns the adapter that was set. The tests check when the refresh and load-more listeners fire
 * and how the added rows come and go.
 */
package com.dalritec.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIRecyclerViewTest {

    static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 30 rows of 100 px make 3000 px, three times the 1000 px height.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private UIRecyclerView view;
    private RecyclerView list;
    private RowAdapter adapter;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new UIRecyclerView(activity);
        activity.setContentView(view);
        adapter = new RowAdapter(30);
        view.setAdapter(adapter);
        view.setRefreshView(R.layout.view_recycler_refresh);
        view.setLoadMoreView(R.layout.view_recycler_loadmore);
        view.setOnRefreshListener(new UIRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        view.setOnLoadMoreListener(new UIRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list = AppRun.find(view, RecyclerView.class);
        layout();
    }

    private void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1000);
    }

    private void scrollToEnd() {
        // 100000 px is far more than the 2000 px the list can scroll, so it stops at its end; the
        // following layout binds the rows now in view.
        list.scrollBy(0, 100000);
        layout();
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilTheLoadFinishes() {
        scrollToEnd();
        // Reaching the end once fires one load.
        assertEquals(1, loads);
        // the load-more row follows the 30 rows while the page loads
        assertEquals(31, list.getAdapter().getItemCount());

        list.scrollBy(0, -500);
        scrollToEnd();
        // Reaching the end again while the first load is unfinished fires nothing.
        assertEquals(1, loads);

        adapter.count = 40;
        adapter.notifyDataSetChanged();
        // finishLoadMore removes the footer, so the count is the adapter's 40 rows, and the next
        // end fires a second load.
        view.finishLoadMore();
        assertEquals(40, list.getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void afterLoadAlledNoMoreIsShownAndNothingLoadsUntilARefresh() {
        // setLoadAlled adds a no-more row after the 30 rows, and reaching the end then fires no
        // load.
        view.setLoadAlled();
        assertEquals(31, list.getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(0, loads);
        // Position 30 is the added row, right after rows 0 to 29.
        TextView last = AppRun.find(list.getLayoutManager().findViewByPosition(30), TextView.class);
        assertEquals("没有更多了", last.getText().toString());

        view.startRefresh();
        assertEquals(1, refreshes);
        // the refresh row leads the list and the no-more row is gone
        assertEquals(31, list.getAdapter().getItemCount());
        // A second startRefresh during a refresh does not call the listener again.
        view.startRefresh();
        assertEquals(1, refreshes);
        view.finishRefresh();
        // finishRefresh removes the refresh row, and loading works again once the list is scrolled
        // back and down to its end.
        assertEquals(30, list.getAdapter().getItemCount());
        layout();
        list.scrollBy(0, -100000);
        scrollToEnd();
        assertEquals(1, loads);
    }

    @Test
    public void noLoadMoreOnAnEmptyListOrWhenDisabled() {
        adapter.count = 0;
        adapter.notifyDataSetChanged();
        scrollToEnd();
        // An empty adapter fires no load, even at its end.
        assertEquals(0, loads);

        adapter.count = 30;
        adapter.notifyDataSetChanged();
        // With load-more switched off, a full list fires no load; setRefreshable(false) then
        // disables the inner SwipeRefreshLayout.
        view.setLoadMoreable(false);
        layout();
        scrollToEnd();
        assertEquals(0, loads);
        view.setRefreshable(false);
        assertEquals(false, AppRun.find(view, android.support.v4.widget.SwipeRefreshLayout.class).isEnabled());
    }

    @Test
    public void emptyAndLoadingViewsShowAndHide() {
        View noData = view.getNoDataView();
        View noDataContainer = (View) noData.getParent();
        ProgressBar loading = AppRun.find(view, ProgressBar.class);
        assertEquals(View.GONE, noDataContainer.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        view.showNoDataView();
        assertEquals(View.VISIBLE, noDataContainer.getVisibility());
        view.hideNoDataView();
        assertEquals(View.GONE, noDataContainer.getVisibility());

        view.showLoadingView();
        assertEquals(View.VISIBLE, loading.getVisibility());
        view.hideLoadingView();
        assertEquals(View.GONE, loading.getVisibility());

        view.setNoDataView(R.layout.view_recycler_refresh);
        // setNoDataView swaps the content inside the same container, which keeps one child.
        assertSame(noDataContainer, view.getNoDataView().getParent());
        assertEquals(1, ((ViewGroup) noDataContainer).getChildCount());
    }

    @Test
    public void theHeaderStandsAboveTheList() {
        assertNull(view.getHeaderView());
        TextView header = new TextView(view.getContext());
        view.setHeaderView(header);
        assertSame(header, view.getHeaderView());
        layout();
        // The header's container sits at the top, 0 px, above the list.
        assertEquals(0, ((View) header.getParent()).getTop());
        view.setHeaderView(null);
        assertNull(view.getHeaderView());
        // Setting and clearing a header leaves the adapter returned by getAdapter unchanged.
        assertSame(adapter, view.getAdapter());
    }
}
