/*
 * Builds a ViewPager with a UIPointsBar laid over its bottom center, fills the pager from a
 * BannerItem array through an inner LoopVPAdapter subclass, and turns pages from a main-looper
 * Handler. With more than one banner, pager positions form a wrapped list, and getRealPosition
 * maps the selected page to a point index. The automatic turn runs only while the view has a
 * window and no finger is down: attach and touch release post it, while detach and touch down
 * remove it. An optional width/height ratio fixes the measured height.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BannerClickCallback;
import unnamed.BannerItem;
import unnamed.RequestManager;

/**
 * 轮播 Banner: an endless pager of banner images that moves on every LOOP_DELAY ms while it is
 * attached and not touched, with points showing the current banner.
 */
public class UIBannerLayout extends FrameLayout {

    static final long LOOP_DELAY = 3000L;

    private ViewPager pager;
    private UIPointsBar pointsBar;
    private BannerAdapter adapter;
    /**
     * Counts real banners, not pager pages. Zero or one disables both the turning and the
     * wrapping.
     */
    private int count;
    private float givenRatio;
    private BannerClickCallback onBannerItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself on every run, so once posted it keeps ticking until removeCallbacks. With a
     * single banner it ticks without moving.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            handler.postDelayed(this, LOOP_DELAY);
        }
    };

    public UIBannerLayout(Context context) {
        super(context);
        initView();
    }

    public UIBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UIBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        pager = new ViewPager(getContext());
        // A generated id lets the pager save and restore its state like a view declared in XML.
        pager.setId(View.generateViewId());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for automatic turns as well as swipes, so the points always follow the
                // real index.
                pointsBar.setCurrent(getRealPosition(position));
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pointsBar = new UIPointsBar(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = pointsBar.dpToPx(8);
        addView(pointsBar, lp);
    }

    /**
     * @param ratio width / height; 0 or less keeps the height from the layout
     */
    public void setGivenRatio(float ratio) {
        givenRatio = ratio;
        requestLayout();
    }

    public void setPointColor(int normalColor, int activeColor) {
        pointsBar.setPointColor(normalColor, activeColor);
    }

    public void setOnBannerItemClickListener(BannerClickCallback listener) {
        onBannerItemClickListener = listener;
    }

    public void setBannerItems(BannerItem[] items) {
        // The old adapter is dropped as a page change listener before it is replaced, so listeners
        // do not pile up on the pager.
        if (adapter != null) pager.removeOnPageChangeListener(adapter);
        count = items.length;
        adapter = new BannerAdapter(getContext());
        // The items are copied into a new list, so later writes to the caller's array do not reach
        // the adapter.
        adapter.setData(new ArrayList<>(Arrays.asList(items)), pager);
        pager.setAdapter(adapter);
        // With several banners, page 1 is the first real item and page 0 is the wrapped last one.
        // With one banner or none, page 0 is used.
        pager.setCurrentItem(count > 1 ? 1 : 0, false);
        pointsBar.setCount(count);
        pointsBar.setCurrent(0);
        startLoop();
    }

    /**
     * Position in the wrapped list [last, items..., first] to index in the items.
     */
    int getRealPosition(int position) {
        // For example, with 3 banners, pages 0..4 map to banners 2, 0, 1, 2, 0.
        if (count <= 1) return 0;
        if (position == 0) return count - 1;
        if (position == count + 1) return 0;
        return position - 1;
    }

    private void startLoop() {
        // Any pending tick is removed first, so repeated calls from setBannerItems, attach and
        // touch release never queue two.
        handler.removeCallbacks(loopTask);
        // getWindowToken is null while detached, so nothing is posted until onAttachedToWindow
        // calls this again.
        if (count > 1 && getWindowToken() != null) handler.postDelayed(loopTask, LOOP_DELAY);
    }

    private void stopLoop() {
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the tick on detach stops the handler from turning pages of a view that is no
        // longer shown.
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The loop pauses for the whole gesture and restarts on release or cancel, waiting a full
        // LOOP_DELAY before the next turn.
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (givenRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 and ratio 2 give an exact height of 540. The height spec
            // from the layout is then ignored.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / givenRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private final class BannerAdapter extends LoopVPAdapter<BannerItem> {

        BannerAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(@NonNull ViewGroup container, int position, final BannerItem bean) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            // A null URL requests no image.
            if (bean.getImageUrl() != null) RequestManager.getInstance().loadImage(image, bean.getImageUrl());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the items were given
                    // still receives clicks.
                    if (onBannerItemClickListener != null) onBannerItemClickListener.onBannerClick(bean);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }
    }
}
