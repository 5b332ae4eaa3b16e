/*
 * These Robolectric tests exercise UIBannerLayout through the ViewPager it holds as its first
 * child. The pager's adapter pads the banners with a copy of the last one in front and a copy of
 * the first at the end, so the tests check both padded and real positions. Each test lays the
 * banner out at a fixed 800-pixel width. waitForNextBanner advances the main looper and the system
 * clock to drive the automatic move from one banner to the next.
 */
package com.dalritec.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.BannerClickCallback;
import unnamed.BannerItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIBannerLayoutTest {

    /**
     * A minimal banner whose image and target URLs are null, so only its id and identity matter;
     * assertSame relies on that identity.
     */
    static class Item implements BannerItem {
        final String id;

        Item(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return "banner " + id;
        }

        public String getImageUrl() {
            return null;
        }

        public String getTargetUrl() {
            return null;
        }
    }

    private UIBannerLayout banner;
    private ViewPager pager;

    @Before
    public void setUp() {
        // Fresco keeps its setup in static state, so it is initialised only if that has not
        // happened yet.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new UIBannerLayout(activity);
        activity.setContentView(banner);
        // A ratio of 4 gives a height of 800 / 4 = 200, which theGivenRatioSetsTheHeight checks.
        banner.setGivenRatio(4f);
        pager = (ViewPager) banner.getChildAt(0);
        layout();
    }

    private void layout() {
        banner.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        banner.layout(0, 0, 800, banner.getMeasuredHeight());
    }

    private void waitForNextBanner() {
        // Idling for LOOP_DELAY runs the posted step to the next banner.
        ShadowLooper.idleMainLooper(UIBannerLayout.LOOP_DELAY, TimeUnit.MILLISECONDS);
        // let the smooth scroll run to its end, as drawing frames would
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        pager.computeScroll();
        pager.computeScroll();
        // A short idle runs whatever is posted once the scroll settles, such as the jump from a
        // copy back to its real page.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theGivenRatioSetsTheHeight() {
        assertEquals(200, banner.getMeasuredHeight());
    }

    @Test
    public void bannersMoveOnByThemselvesAndWrapFromLastToFirst() {
        banner.setBannerItems(new BannerItem[]{new Item("a"), new Item("b"), new Item("c")});
        layout();
        // [c, a, b, c, a]: the first real banner is at 1
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        waitForNextBanner();
        assertEquals(2, pager.getCurrentItem());
        waitForNextBanner();
        assertEquals(3, pager.getCurrentItem());
        // Padded page 3 is "c", so its real position is 3 - 1 = 2.
        assertEquals(2, banner.getRealPosition(3));
        // the copy of "a" after "c" is left for the real "a"
        waitForNextBanner();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, banner.getRealPosition(pager.getCurrentItem()));
        // Both copies map back to the banners they copy: page 4 to "a" at 0, and page 0 to "c" at
        // 2.
        assertEquals(0, banner.getRealPosition(4));
        assertEquals(2, banner.getRealPosition(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newDataOnTheShownAdapterIsShownFromItsFirstBanner() {
        banner.setBannerItems(new BannerItem[]{new Item("a"), new Item("b")});
        layout();
        // With two banners the pages are [b, a, b, a], so page 2 is the real "b".
        pager.setCurrentItem(2, false);
        List<BannerItem> more = new ArrayList<>(Arrays.asList(new Item("a"), new Item("b"), new Item("c")));
        ((LoopVPAdapter<BannerItem>) pager.getAdapter()).setData(more, pager);
        layout();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aSingleBannerStaysStill() {
        banner.setBannerItems(new BannerItem[]{new Item("a")});
        layout();
        // A single banner gets no copies, and the pager stays on page 0 after a full loop delay.
        assertEquals(1, pager.getAdapter().getCount());
        waitForNextBanner();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aClickReportsTheBanner() {
        final List<BannerItem> clicked = new ArrayList<>();
        banner.setOnBannerItemClickListener(new BannerClickCallback() {
            @Override
            public void onBannerClick(BannerItem item) {
                clicked.add(item);
            }
        });
        Item b = new Item("b");
        banner.setBannerItems(new BannerItem[]{new Item("a"), b});
        layout();
        pager.setCurrentItem(2, false);
        layout();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page whose left edge matches the pager's scroll offset is the one shown, so
            // only that page is clicked.
            if (page.getLeft() == pager.getScrollX()) page.performClick();
        }
        assertEquals(1, clicked.size());
        assertSame(b, clicked.get(0));
    }
}
