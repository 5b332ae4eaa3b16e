/*
 * Draws a row of dots with one current position. onInit builds two fill paints in the accent
 * color, and onMeasure sizes the row from count and dotRadius. onDraw centers the dots, drawing
 * the current one at full radius and the others slightly smaller. setCount triggers a new measure,
 * while setCurrent and setPointColor only redraw.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.fenvatec.kepu.R;

/**
 * 点阵条: ●●●●●
 */
public class UIPointsBar extends BaseViewGroup {
    // 外观尺寸
    private int totalWidth, totalHeight;

    // 操作最终使用尺寸
    private float dotRadius;
    /**
     * Used only to shrink inactive dots: their radius is dotRadius minus dotStrokeWidth / 2 in
     * integer division. A 1 px value therefore makes no difference, and 2 px shrinks them by 1.
     */
    private int dotStrokeWidth;
    private float centerY;

    // Paint
    private Paint normalPaint;
    private Paint activePaint;

    // 点个数
    private int count;

    // 当前点
    private int currentIndex;

    public UIPointsBar(Context context) {
        super(context);
    }

    public UIPointsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIPointsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        super.onInit();

        int colorAccent = getResources().getColor(R.color.colorAccent);

        dotRadius = dpToPx(2.5f);
        dotStrokeWidth = dpToPx(1);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setStrokeWidth(dotStrokeWidth);
        normalPaint.setColor(colorAccent);

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(colorAccent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expectWidth = 0;
        if (count > 1) {
            // Dots are 2r wide with 1.5r gaps. Example: r = 5 px and count 4 give 10×4 + 7.5×3 =
            // 62.5, cut to 62 px wide and 10 px tall. Fewer than two dots give zero width, and the
            // incoming specs are not consulted.
            expectWidth = (int) ((dotRadius * 2) * count + (dotRadius * 1.5f) * (count - 1));
        }
        int expectHeight = (int) (dotRadius * 2);

        totalWidth = expectWidth;
        totalHeight = expectHeight;
        // This is integer division, so an odd height puts the center half a pixel high.
        centerY = totalHeight / 2;

        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int state = canvas.save();

        float diameter = dotRadius * 2;
        float gap = dotRadius * 1.5f;
        float width = diameter * count + gap * (count - 1);
        // paddingX is the left margin that centers the row, plus one radius, which gives the first
        // center. Continuing the example: (62 − 62.5)/2 + 5 = 4.75 with step 17.5, so the centers
        // fall at 4.75, 22.25, 39.75 and 57.25.
        float paddingX = (totalWidth - width) / 2f + dotRadius;
        float step = diameter + gap;

        for (int i = 0; i < count; i++) {
            float centerX = i * step + paddingX;
            // Both paints fill and start in the same color, so by default the current dot differs
            // only by being larger.
            float radius = (i == currentIndex)
                    ? dotRadius
                    : dotRadius - dotStrokeWidth / 2;
            Paint paint = (i == currentIndex)
                    ? activePaint
                    : normalPaint;
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        canvas.restoreToCount(state);
    }

    /**
     * 设置点阵个数
     *
     * @param count 点阵个数
     */
    public void setCount(int count) {
        // requestLayout is needed because the width depends on count; currentIndex is not clamped
        // again here.
        this.count = count;
        requestLayout();
    }

    /**
     * 设置当前点
     *
     * @param current 当前点
     */
    public void setCurrent(int current) {
        // Clamps the index into 0..count−1; for example, count 5 and current 7 give 4. With count
        // 0 the second branch gives −1, and the check below lifts it to 0.
        if (current < 0) {
            this.currentIndex = 0;
        } else if (current >= count) {
            this.currentIndex = count - 1;
        } else {
            this.currentIndex = current;
        }

        if (this.currentIndex >= count) this.currentIndex = count - 1;
        if (this.currentIndex < 0) this.currentIndex = 0;

        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 修改点阵颜色
     *
     * @param normalColor 默认颜色
     * @param activeColor 选中颜色
     */
    public void setPointColor(int normalColor, int activeColor) {
        normalPaint.setColor(normalColor);
        activePaint.setColor(activeColor);
        postInvalidate();
    }
}
