/*
 * Draws a whole take as one vertical line per pixel column, each column showing the highest level
 * among the samples that fall into it, so any number of samples fits the width. setWaveform swaps
 * in the array and redraws.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放波形 View: the whole waveform of a take (peaks 0..32767), fitted to the view's width.
 */
public class UIAudioPlayOSCView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] levels = new int[0];

    public UIAudioPlayOSCView(Context context) {
        super(context);
        paint.setColor(0xFFFF9440);
    }

    public UIAudioPlayOSCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF9440);
    }

    public UIAudioPlayOSCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFF9440);
    }

    public void setWaveform(int[] levels) {
        // Held as given, not copied. It must not be null, because onDraw reads its length.
        this.levels = levels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (levels.length == 0 || width == 0) return;
        float middle = getHeight() / 2f;
        for (int x = 0; x < width; x++) {
            // Column x covers samples [x*n/width, (x+1)*n/width), always at least one. With 1000
            // samples on 400 px, column 0 takes samples 0..1 and column 1 takes 2..4. The long
            // cast keeps x*n from overflowing int.
            int from = (int) ((long) x * levels.length / width);
            int to = Math.max(from + 1, (int) ((long) (x + 1) * levels.length / width));
            int peak = 0;
            for (int i = from; i < to && i < levels.length; i++) peak = Math.max(peak, levels[i]);
            float half = Math.max(1, peak * middle / 32768f);
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
