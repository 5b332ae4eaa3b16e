/*
 * Checks two list fragments inside a real activity. The first is a BaseSimpleFragment whose item
 * count is a plain field. The second is a BaseCategoryFragment that moves channels between a
 * selected group and a second group when their chips are clicked. The list test follows the
 * adapter count through a refresh with no request, the empty state and the load-all-done row. The
 * channel test lays the view out by hand between clicks, because chips are found by text and must
 * have real bounds.
 */
package com.dalritec.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.result.BaseResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ConfigObservable;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseListFragmentsTest.App.class)
public class BaseListFragmentsTest {
    public static class App extends BaseApplication<ConfigObservable> {
    }

    public static class ListFragment extends BaseSimpleFragment<ConfigObservable, BaseResult, BaseResult> {
        /**
         * Feeds getItemCount2, so the test sets the number of rows directly and then calls
         * notifyDataChanged.
         */
        int count;

        @Override
        public int getItemCount2() {
            return count;
        }

        @Override
        public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
            return new SimpleVHolder(new TextView(parent.getContext())) { };
        }
    }

    public static class ChannelFragment extends BaseCategoryFragment<ConfigObservable> {
    }

    private static void layout(View view) {
        // Exact 1080 by 1600 sizes give the channel views real bounds; the test lays out again
        // after each click that changes the chips.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    @Test
    public void aRefreshWithoutARequestEndsAndTheEmptyStateFollowsTheCount() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        UIRecyclerView view = BaseSimpleFragment.getRecyclerView(fragment);
        assertNotNull(view);
        // This inner RecyclerView holds the wrapping adapter, whose count includes the extra
        // refresh and footer rows.
        RecyclerView list = AppRun.find(view, RecyclerView.class);

        fragment.refresh();
        // the refresh row shows until the posted end of the refresh runs
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // With no request made, the posted end of the refresh removes the row and leaves 0 items.
        assertEquals(0, list.getAdapter().getItemCount());

        View noData = (View) view.getNoDataView().getParent();
        // updateEmptyState reads the count: 0 shows the no-data container, and 3 hides it.
        BaseSimpleFragment.updateEmptyState(fragment);
        assertEquals(View.VISIBLE, noData.getVisibility());
        fragment.count = 3;
        fragment.notifyDataChanged();
        BaseSimpleFragment.updateEmptyState(fragment);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        fragment.setLoadAllDone();
        // setLoadAllDone appends one footer row: 3 items plus 1 gives 4.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void channelsAreAddedAndRemovedBetweenTheTwoGroups() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ChannelFragment fragment = new ChannelFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Category a = new Category(0, "A", "1");
        Category b = new Category(0, "B", "2");
        Category c = new Category(0, "C", "3");
        // The lists are copied into ArrayLists so the fragment can add and remove entries; a bare
        // Arrays.asList list is fixed-size.
        fragment.setCategories(new ArrayList<>(Arrays.asList(a, b)), new ArrayList<>(Arrays.asList(c)));
        assertEquals(Arrays.asList(a, b), fragment.getSelectedCategories());
        View root = fragment.getView();
        layout(root);

        // Clicking the chip labelled "+ C" moves C to the end of the selected group and sets its
        // type to 3.
        AppRun.withText(root, "+ C").performClick();
        List<Category> selected = fragment.getSelectedCategories();
        assertEquals(Arrays.asList(a, b, c), selected);
        assertEquals(3, c.type);

        layout(root);
        // After the 编辑 label is clicked and the view is laid out again, the selected chips carry a
        // trailing "×". Clicking "A ×" removes A and sets its type to 4.
        AppRun.withText(root, "编辑").performClick();
        layout(root);
        AppRun.withText(root, "A ×").performClick();
        assertEquals(Arrays.asList(b, c), fragment.getSelectedCategories());
        assertEquals(4, a.type);
    }
}
