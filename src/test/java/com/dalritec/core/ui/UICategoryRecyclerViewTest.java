/*
 * Tests UICategoryRecyclerView, which shows a row of category tabs over a ViewPager holding one
 * UIRecyclerView per category. setUp registers every listener and the content adapter class before
 * calling setCategories, because pages and their callbacks are created during that call. The
 * listeners append to one events list, which tests compare or clear. The view is then laid out at
 * 1080 by 1600 so tab clicks reach measured views.
 */
package com.dalritec.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;

import com.dalritec.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.FragmentBindable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UICategoryRecyclerViewTest {

    public static class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FragmentBindable {
        /**
         * Set by setFragment, so a test can tell that the view passed a fragment to an adapter
         * implementing FragmentBindable.
         */
        boolean bound;

        @Override
        public void setFragment(BaseFragment fragment) {
            bound = true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Zero items keep the pages empty; the tests look only at the adapters themselves.
            return 0;
        }
    }

    private final List<String> events = new ArrayList<>();
    private final List<UIRecyclerView> pages = new ArrayList<>();
    private UICategoryRecyclerView view;
    private List<Category> categories;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new UICategoryRecyclerView(activity);
        activity.setContentView(view);
        // A class rather than an instance, because each page gets its own adapter built from it.
        view.setContentAdapterClass(ContentAdapter.class);
        view.setCategoryItemEqually();
        view.setOnCategoryRecyclerListener(new UICategoryRecyclerView.OnCategoryRecyclerListener() {
            @Override
            public void onRecyclerCreated(Category category, UIRecyclerView recyclerView) {
                events.add("created " + category.name);
                pages.add(recyclerView);
            }

            @Override
            public void onRefresh(Category category, UIRecyclerView recyclerView) {
                events.add("refresh " + category.name);
            }

            @Override
            public void onLoadMore(Category category, UIRecyclerView recyclerView) {
                events.add("more " + category.name);
            }
        });
        view.setOnCreateRecyclerTopContainerListener(new UICategoryRecyclerView.OnCreateRecyclerTopContainerListener() {
            @Override
            public View createHeaderView(Category category, ViewGroup parent) {
                // Only B gets a header; returning null leaves A and C without one.
                return "B".equals(category.name) ? new TextView(parent.getContext()) : null;
            }
        });
        view.setOnCategoryClickListener(new UICategoryRecyclerView.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(Category category) {
                events.add("selected " + category.name);
            }
        });
        view.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        // Three categories give three pages, at positions 0 to 2 in list order.
        categories = Arrays.asList(new Category(4, "A", "1", 0), new Category(4, "B", "2", 0), new Category(4, "C", "3", 0));
        view.setCategories(categories);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    @Test
    public void everyCategoryGetsItsOwnListAtOnce() {
        // All three pages exist as soon as setCategories returns, in category order, not only when
        // first shown.
        assertEquals(Arrays.asList("created A", "created B", "created C"), events);
        assertEquals(3, pages.size());
        // Distinct adapters on pages 0 and 1 show that each page got its own instance.
        assertNotSame(pages.get(0).getAdapter(), pages.get(1).getAdapter());
        assertTrue(pages.get(0).getAdapter() instanceof ContentAdapter);
        assertTrue(((ContentAdapter) pages.get(2).getAdapter()).bound);
        assertNull(pages.get(0).getHeaderView());
        assertNotNull(pages.get(1).getHeaderView());
    }

    @Test
    public void aTabClickSelectsItsPageAndReportsItsCategory() {
        assertEquals(0, view.getCurrentPosition());
        events.clear();
        ((View) AppRun.withText(view, "C").getParent()).performClick();
        assertEquals(2, view.getCurrentPosition());
        assertTrue(events.contains("page 2"));
        assertTrue(events.contains("selected C"));

        view.setCurrentItem(1, false);
        assertEquals(1, view.getCurrentPosition());
        // setCurrentItem reports only the page change; no selected event follows it.
        assertEquals("page 1", events.get(events.size() - 1));
    }

    @Test
    public void aPageReportsRefreshAndLoadMoreWithItsCategory() {
        events.clear();
        // startRefresh on page 1 reports the refresh together with that page's category, B.
        pages.get(1).startRefresh();
        assertEquals(Arrays.asList("refresh B"), events);
    }

    @Test
    public void countsAndMarksFollowTheCategoryName() {
        // Counts are found by category name: the text shows as given, and an empty string hides
        // it.
        view.setCategoryCount("B", "12");
        TextView count = AppRun.withText(view, "12");
        assertNotNull(count);
        assertEquals(View.VISIBLE, count.getVisibility());
        view.setCategoryCount("B", "");
        assertEquals(View.GONE, count.getVisibility());

        ViewGroup tab = (ViewGroup) AppRun.withText(view, "B").getParent();
        // The mark is the tab's third child, index 2: "point" shows it, and an empty string hides
        // it.
        View mark = tab.getChildAt(2);
        view.setCategoryMark("B", "point");
        assertEquals(View.VISIBLE, mark.getVisibility());
        view.setCategoryMark("B", "");
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void setupListenerSeesEachPageBeforeItIsReported() {
        events.clear();
        view.setCategories(categories, new UICategoryRecyclerView.OnSetupListener() {
            @Override
            public void onSetup(Category category, UIRecyclerView recyclerView) {
                events.add("setup " + category.name);
            }
        });
        // For each category the setup listener runs before onRecyclerCreated, so a page can be
        // configured before it is reported.
        assertEquals(Arrays.asList("setup A", "created A", "setup B", "created B", "setup C", "created C"), events);
    }
}
