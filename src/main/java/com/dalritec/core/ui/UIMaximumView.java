/*
 * Measures its first inflated child and caps that child's height at maxHeight, forcing
 * currentHeight first when one is set. onMeasure measures the child and remeasures it at exactly
 * maxHeight if it came out taller. It then stores the child's size in contentBounds and takes that
 * size as its own, and onLayout places the child at those bounds. Changing either height requests
 * a new layout.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 最大值 View
 */
public class UIMaximumView extends BaseViewGroup {
    // 最大高度
    private int maxHeight;

    // 当前高度
    private int currentHeight;

    // 内容 View
    private View contentView;

    // 内容 View 边界
    private Rect contentBounds = new Rect();

    public UIMaximumView(Context context) {
        super(context);
    }

    public UIMaximumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMaximumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight 最大高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取内容 View
        if (getChildCount() > 0) {
            // The child is captured only here, after XML inflation; a child added later from code
            // is neither measured nor laid out.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The child gets AT_MOST the parent's height unless the parent left the height
        // unspecified, so an EXACTLY spec from the parent does not force the child to fill it.
        int contentHeightMode = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;

        if (contentView != null) {
            // With no positive maxHeight, currentHeight is ignored as well.
            if (maxHeight <= 0) {
                // 设置最大高度 <= 0 使用默认布局
                contentView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, contentHeightMode));
            } else {
                // 设置最大高度 > 0
                if (currentHeight > 0) {
                    // 指定了当前高度 使用指定当前高度设置
                    contentView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY));
                } else {
                    // 默认使用默认布局
                    contentView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, contentHeightMode));
                }
                // 再校正
                int measuredContentHeight = contentView.getMeasuredHeight();
                // Example: with maxHeight 300, a child that measures 450 is remeasured at exactly
                // 300, and a child at 200 keeps 200. A currentHeight of 400 also ends at 300.
                if (measuredContentHeight > maxHeight) {
                    contentView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
                }
            }
            // 设置边界
            contentBounds.set(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            // The view adopts the child's measured size; without a child it keeps the full sizes
            // from the specs.
            measuredWidth = contentBounds.width();
            measuredHeight = contentBounds.height();
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            // The child is placed at the top-left corner at its measured size, with no padding
            // applied.
            contentView.layout(contentBounds.left, contentBounds.top,
                    contentBounds.right, contentBounds.bottom);
        }
    }
}
