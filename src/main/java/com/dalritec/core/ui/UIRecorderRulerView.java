/*
 * Draws a horizontal time ruler for a recording, with ticks that scroll left past the view's
 * center. onInit sets the tick sizes and paints, and onMeasure records the view size and the full
 * ruler width. onDraw places tick 0 at the center shifted by scrollOffset, and setElapsedMillis
 * turns elapsed time into that offset and redraws.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音机 刻度尺 View
 */
public class UIRecorderRulerView extends BaseViewGroup {

    /**
     * These are static, so every instance shares them and each instance's onInit rewrites them for
     * all.
     */
    private static int unitWidth;
    private static int smallTickLength;
    private static int largeTickLength;

    // 宽高
    private int viewWidth;
    private int viewHeight;
    private int totalWidth;

    // 偏移量
    private int scrollOffset;

    // Text
    private Paint textPaint;

    // Line
    private Paint linePaint;

    /**
     * tickCount below is 150 × 3 = 450 ticks. With a label every 5 ticks, that gives 91 labels
     * from 00:00 to 03:00.
     */
    private final int ticksPerMark = 3;

    // 一共多少个刻度
    private final int tickCount = 150 * ticksPerMark;

    public UIRecorderRulerView(Context context) {
        super(context);
    }

    public UIRecorderRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIRecorderRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        unitWidth = dpToPx(18.5f);
        smallTickLength = dpToPx(10);
        largeTickLength = dpToPx(15);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(dpToPx(0.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // The full ruler width, unitWidth × 450, used by setElapsedMillis to turn time into
        // pixels. Until the first measure it is 0, so any offset set before then is 0.
        totalWidth = unitWidth * tickCount;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = viewHeight / 2;
        float baseY = centerY;

        float textBaseY = centerY - dpToPx(5);

        int totalSeconds = 0;
        for (int i = 0; i <= tickCount; i++) {
            // Tick 0 sits at the horizontal center, and a negative scrollOffset moves all ticks
            // left so the current time lands at the center.
            float startX = scrollOffset + (viewWidth / 2) + (unitWidth * i);

            // 每 5 个刻度一个大刻度
            int tickMod = i % 5;
            // The mark at tick i is labelled (i / 5) × 2 seconds, so each tick is 0.4 s, and 450
            // ticks make 180 s, which matches the 180000 ms in setElapsedMillis.
            boolean mark = (tickMod == 0);
            float stopY = (mark ? largeTickLength : smallTickLength) + baseY;
            canvas.drawLine(startX, baseY, startX, stopY, linePaint);
            if (mark) {
                int min = totalSeconds / 60;
                int sec = totalSeconds % 60;
                // Minutes and seconds are each zero-padded to two digits; for example, 74 s
                // becomes "01:14".
                String text = (min < 10 ? ("0" + min) : min)
                        + ":" + (sec < 10 ? ("0" + sec) : sec);
                canvas.drawText(text, startX, textBaseY, textPaint);
                totalSeconds += 2;
            }
        }
    }

    /**
     * 设置当前时间偏移
     *
     * @param millis 时间 ms
     */
    public void setElapsedMillis(long millis) {
        // 180000 ms spans the whole totalWidth. Example: 90000 ms gives per 0.5 and an offset of
        // -totalWidth/2.
        float allTime = 180000.0f;
        float per = millis / allTime;
        // Times beyond 180000 ms scroll past the last tick, leaving the center empty.
        scrollOffset = -(int) (per * totalWidth);

        invalidate();
    }
}
