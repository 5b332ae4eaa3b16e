/*
 * Builds a vertical stack of a scrolling tab row, an optional fixed layout and a ViewPager whose
 * pages are UIRecyclerView instances. The categories, pages and tabs lists always share indices,
 * so tab i, page i and category i belong together. Configuration setters only store values, and
 * setCategories reads them as it builds each page, so the adapter class, fragment, refresh and
 * load-more layouts and header listener must be set before it runs. Pager scrolls move the
 * indicator and recolor the tabs, tab clicks move the pager, and every page-change event is
 * forwarded to the outside listener.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritec.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentBindable;

/**
 * 分类列表: a strip of category tabs over a pager holding one UIRecyclerView per category. Each
 * page gets a new instance of the content adapter class, the fragment (when the adapter is
 * FragmentBindable), the header from OnCreateRecyclerTopContainerListener, and reports refresh and
 * load-more to OnCategoryRecyclerListener with its category.
 */
public class UICategoryRecyclerView extends LinearLayout {

    public interface OnCategoryRecyclerListener {
        void onRecyclerCreated(Category category, UIRecyclerView recyclerView);

        void onRefresh(Category category, UIRecyclerView recyclerView);

        void onLoadMore(Category category, UIRecyclerView recyclerView);
    }

    /**
     * Called once per page while setCategories builds it; a null result leaves that page's header
     * hidden.
     */
    public interface OnCreateRecyclerTopContainerListener {
        View createHeaderView(Category category, ViewGroup parent);
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(Category category);
    }

    /**
     * Used only during the setCategories call it is passed to; it is never stored.
     */
    public interface OnSetupListener {
        void onSetup(Category category, UIRecyclerView recyclerView);
    }

    private HorizontalScrollView tabScroll;
    private TabStrip tabStrip;
    private FrameLayout pagerTopContainer;
    private ViewPager pager;

    /**
     * These three lists are cleared and refilled together in setCategories, so an index valid in
     * one is valid in the others.
     */
    private final List<Category> categories = new ArrayList<>();
    private final List<UIRecyclerView> pages = new ArrayList<>();
    private final List<TabView> tabs = new ArrayList<>();

    private BaseFragment fragment;
    /**
     * Instantiated by reflection once per page, so every page gets its own adapter instance.
     */
    private Class<? extends RecyclerView.Adapter> contentAdapterClass;
    /**
     * 0 means not set, and the page then gets no refresh or load-more view.
     */
    private int refreshLayout;
    private int loadMoreLayout;
    private boolean itemEqually;

    private int tabTextSizeSp = 16;
    private int tabTextColor = 0xFF666666;
    private int tabTextSelectedColor = 0xFF333333;

    private OnCategoryRecyclerListener onCategoryRecyclerListener;
    private OnCreateRecyclerTopContainerListener onCreateRecyclerTopContainerListener;
    private OnCategoryClickListener onCategoryClickListener;
    /**
     * The pager's own listener always runs first and then forwards each event here.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public UICategoryRecyclerView(Context context) {
        super(context);
        initView();
    }

    public UICategoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UICategoryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        Context context = getContext();

        tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabStrip = new TabStrip(context);
        // 44 dp tall and as wide as its tabs, so the scroll view can scroll sideways when the tabs
        // overflow; setCategoryItemEqually switches it to full width.
        tabScroll.addView(tabStrip, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(44)));
        addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pagerTopContainer = new FrameLayout(context);
        addView(pagerTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pager = new ViewPager(context);
        // Android saves and restores a view's state, such as the pager's current item, only when
        // the view has an id.
        pager.setId(View.generateViewId());
        // The adapter reads the pages list directly, so the pager sees changes only after
        // setCategories notifies it.
        pager.setAdapter(new PageAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the indicator under the tab the pager is scrolling over; see
                // TabStrip.onDraw.
                tabStrip.setScrollPosition(position, positionOffset);
                if (onPageChangeListener != null)
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs();
                if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
            }
        });
        // Height 0 with weight 1 gives the pager all height left after the tabs and the top
        // container.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 1.75 is 10.5,
        // plus 0.5 is 11.0, giving 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /*------------------------------ 设置 ------------------------------*/

    public void setFragment(BaseFragment fragment) {
        // Read only when pages are built, so pages made earlier keep the previous fragment.
        this.fragment = fragment;
    }

    public void setContentAdapterClass(Class<? extends RecyclerView.Adapter> contentAdapterClass) {
        this.contentAdapterClass = contentAdapterClass;
    }

    public void setRefreshView(@LayoutRes int layoutRes) {
        refreshLayout = layoutRes;
    }

    public void setLoadMoreView(@LayoutRes int layoutRes) {
        loadMoreLayout = layoutRes;
    }

    /**
     * Inflates the layout between the tabs and the pages, at once, so its views can be found
     * right after this call.
     */
    public void setPagerTopContextView(@LayoutRes int layoutRes) {
        // Replaces any layout set before instead of stacking a second one.
        pagerTopContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, pagerTopContainer, true);
    }

    /**
     * Tabs share the strip's width equally instead of wrapping their text.
     */
    public void setCategoryItemEqually() {
        itemEqually = true;
        // Lets the strip stretch to the scroll view's width so the weighted tabs have space to
        // share.
        tabScroll.setFillViewport(true);
        tabStrip.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Tabs already built get the weighted params here; tabs built later get them from
        // createTabLayoutParams.
        for (TabView tab : tabs) tab.setLayoutParams(createTabLayoutParams());
        tabStrip.requestLayout();
    }

    public void setSlidingTabViewTextSizeSp(int sp) {
        tabTextSizeSp = sp;
        updateTabs();
    }

    public void setSlidingTabTextSelectedColor(int color) {
        tabTextSelectedColor = color;
        updateTabs();
    }

    public void setSlidingTabIndicatorColor(int color) {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * @param padding px the indicator stays inside each side of its tab
     */
    public void setSlidingTabIndicatorLRPadding(int padding) {
        // Applied on both sides: with padding 10 and a tab from 0 to 100 px, the bar spans 10 to
        // 90.
        tabStrip.indicatorPadding = padding;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setOnCategoryRecyclerListener(OnCategoryRecyclerListener listener) {
        onCategoryRecyclerListener = listener;
    }

    public void setOnCreateRecyclerTopContainerListener(OnCreateRecyclerTopContainerListener listener) {
        onCreateRecyclerTopContainerListener = listener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        onCategoryClickListener = listener;
    }

    /*------------------------------ 数据 ------------------------------*/

    public void setCategories(List<Category> categories) {
        setCategories(categories, null);
    }

    /**
     * Rebuilds every tab and page. setupListener sees each page after the defaults are applied
     * and before onRecyclerCreated.
     */
    public void setCategories(List<Category> categories, OnSetupListener setupListener) {
        this.categories.clear();
        // The given list is copied, so later changes to it do not reach this view until
        // setCategories runs again.
        this.categories.addAll(categories);
        // Old pages are dropped here; the pager removes their views after the notify below,
        // because getItemPosition no longer finds them.
        pages.clear();
        tabs.clear();
        tabStrip.removeAllViews();
        for (int i = 0; i < this.categories.size(); i++) {
            Category category = this.categories.get(i);
            // The tab keeps its index i, which updateTabs compares with the current page and the
            // click handler passes to the pager.
            TabView tab = new TabView(getContext(), i);
            tab.nameView.setText(category.name);
            tabs.add(tab);
            tabStrip.addView(tab, createTabLayoutParams());
            pages.add(createPage(category, setupListener));
        }
        // Must follow the refill of pages, since the adapter's count and items are read from that
        // list.
        pager.getAdapter().notifyDataSetChanged();
        // With n pages a limit of n keeps every page attached once created, so scroll position and
        // loaded data survive paging; the max keeps the limit at least 1 for an empty list.
        pager.setOffscreenPageLimit(Math.max(1, pages.size()));
        // A shorter new list could leave the current index past the end, so it falls back to the
        // first page: current 4 with 3 new categories goes to 0.
        if (pager.getCurrentItem() >= pages.size()) pager.setCurrentItem(0, false);
        // Places the indicator at once, since no scroll event may follow.
        tabStrip.setScrollPosition(pager.getCurrentItem(), 0);
        updateTabs();
    }

    /**
     * Steps run in this order so that setupListener and onRecyclerCreated see a page that already
     * has its layouts, adapter, header and listeners.
     */
    private UIRecyclerView createPage(final Category category, OnSetupListener setupListener) {
        final UIRecyclerView page = new UIRecyclerView(getContext());
        if (refreshLayout != 0) page.setRefreshView(refreshLayout);
        if (loadMoreLayout != 0) page.setLoadMoreView(loadMoreLayout);
        if (contentAdapterClass != null) {
            RecyclerView.Adapter adapter;
            try {
                // Class.newInstance needs an accessible constructor with no arguments; if the
                // adapter cannot be created, the failure is rethrown unchecked with the class
                // name.
                adapter = contentAdapterClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + contentAdapterClass.getName(), e);
            }
            // The fragment is handed over only at creation; a later setFragment does not reach
            // adapters already made.
            if (adapter instanceof FragmentBindable) ((FragmentBindable) adapter).setFragment(fragment);
            page.setAdapter(adapter);
        }
        if (onCreateRecyclerTopContainerListener != null) {
            // The page is passed as parent; a null header from the listener leaves the page's
            // header container hidden.
            page.setHeaderView(onCreateRecyclerTopContainerListener.createHeaderView(category, page));
        }
        // These closures read onCategoryRecyclerListener when the event happens, so a listener set
        // after setCategories still gets refresh and load-more calls, while onRecyclerCreated
        // below only reaches one set beforehand.
        page.setOnRefreshListener(new UIRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onCategoryRecyclerListener != null) onCategoryRecyclerListener.onRefresh(category, page);
            }
        });
        page.setOnLoadMoreListener(new UIRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (onCategoryRecyclerListener != null) onCategoryRecyclerListener.onLoadMore(category, page);
            }
        });
        if (setupListener != null) setupListener.onSetup(category, page);
        if (onCategoryRecyclerListener != null) onCategoryRecyclerListener.onRecyclerCreated(category, page);
        return page;
    }

    /**
     * Shows count after the category's name; an empty count hides it.
     */
    public void setCategoryCount(String name, String count) {
        // Unknown names are ignored; with duplicate names only the first matching tab changes.
        TabView tab = findTab(name);
        if (tab != null) {
            tab.countView.setText(count);
            // A null count is treated like an empty one, and GONE frees the space the count took.
            tab.countView.setVisibility(count == null || count.isEmpty() ? GONE : VISIBLE);
        }
    }

    /**
     * Mark "point" shows a dot beside the category's name; any other mark hides it.
     */
    public void setCategoryMark(String name, String mark) {
        TabView tab = findTab(name);
        // Comparing on the constant lets a null mark simply hide the dot.
        if (tab != null) tab.markView.setVisibility("point".equals(mark) ? VISIBLE : GONE);
    }

    private TabView findTab(String name) {
        for (int i = 0; i < categories.size(); i++) {
            // Categories with a null name never match, and a null name argument matches none.
            if (categories.get(i).name != null && categories.get(i).name.equals(name)) return tabs.get(i);
        }
        return null;
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        pager.setCurrentItem(position, smoothScroll);
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        // Equal mode uses zero width with weight 1, so three tabs in a 300 px strip get 100 px
        // each; otherwise a tab is as wide as its content plus padding.
        return itemEqually
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reapplies size and colors to every tab, so setters can call it at any time; setSelected also
     * drives any selected-state drawables of the tab.
     */
    private void updateTabs() {
        int current = pager.getCurrentItem();
        for (TabView tab : tabs) {
            tab.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
            tab.nameView.setTextColor(tab.position == current ? tabTextSelectedColor : tabTextColor);
            tab.setSelected(tab.position == current);
        }
    }

    private void onTabClick(int position) {
        // Smooth-scrolls to the page; tab colors change when the pager reports the selection, not
        // here.
        pager.setCurrentItem(position);
        if (onCategoryClickListener != null) onCategoryClickListener.onCategorySelected(categories.get(position));
    }

    /*------------------------------ 视图 ------------------------------*/

    private final class TabView extends LinearLayout {
        /**
         * Fixed at creation; setCategories builds new tabs rather than renumbering old ones.
         */
        final int position;
        final TextView nameView;
        final TextView countView;
        final View markView;

        TabView(Context context, final int position) {
            super(context);
            this.position = position;
            setGravity(Gravity.CENTER);
            int padding = dpToPx(12);
            setPadding(padding, 0, padding, 0);

            nameView = new TextView(context);
            nameView.setSingleLine(true);
            addView(nameView);

            countView = new TextView(context);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countView.setPadding(dpToPx(2), 0, 0, 0);
            countView.setVisibility(GONE);
            addView(countView);

            // A 6 dp red circle pinned to the top with a 10 dp top margin, so it sits beside the
            // upper part of the text.
            markView = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            markView.setBackground(dot);
            markView.setVisibility(GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6));
            lp.gravity = Gravity.TOP;
            lp.topMargin = dpToPx(10);
            lp.leftMargin = dpToPx(2);
            addView(markView, lp);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
        }
    }

    /**
     * The tab row, drawing the indicator under the tab the pager is on, following its scroll.
     */
    private final class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int indicatorPadding;
        private int scrollPosition;
        private float scrollOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw when it has no background; this turns drawing on so the
            // indicator appears.
            setWillNotDraw(false);
            indicatorPaint.setColor(0xFF333333);
        }

        /**
         * position is the page at the left of the scroll and offset its fraction, 0 to 1, toward
         * the next page.
         */
        void setScrollPosition(int position, float offset) {
            scrollPosition = position;
            scrollOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing to draw when there are no tabs or the position is past them.
            if (scrollPosition >= getChildCount()) return;
            View tab = getChildAt(scrollPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            // Moves both edges toward the next tab in proportion to the offset: tab 0 from 0 to
            // 100 px and tab 1 from 100 to 180 px at offset 0.5 give left 50 and right 140.
            if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
                View next = getChildAt(scrollPosition + 1);
                left += (next.getLeft() - left) * scrollOffset;
                right += (next.getRight() - right) * scrollOffset;
            }
            // The bar is 2 dp high along the strip's bottom edge.
            canvas.drawRect(left + indicatorPadding, getHeight() - dpToPx(2),
                    right - indicatorPadding, getHeight(), indicatorPaint);
        }
    }

    private final class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page views themselves are the keys returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are built ahead in setCategories; this only attaches the existing view.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches; the page stays in pages and is reattached when instantiated again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages from an earlier setCategories are not in the list and return POSITION_NONE, so
            // notifyDataSetChanged destroys them; current pages report their index.
            int index = pages.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
