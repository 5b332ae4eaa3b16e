/*
 * Collects level samples posted to a main-looper Handler into a growing array, and draws the
 * newest ones as bars that fill the view from its right edge. A recorder gets the handler from
 * getOscData or through the listener given to setOnOSCDrawHandlerChangeListener, which also starts
 * a new take. Messages whose what is not 1 are ignored, and all state is touched on the main
 * thread.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * 录音波形 View: draws the recorder's levels as they come (message 1, arg1 = peak 0..32767) on the
 * handler getOscData gives, newest at the right; getWaveform returns every level of the take.
 */
public class UIAudioOSCView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] levels = new int[256];
    private int count;
    private Handler oscHandler;

    public interface OnOscReadyListener {
        void onOscReady(Handler oscHandler);
    }

    public UIAudioOSCView(Context context) {
        super(context);
        init();
    }

    public UIAudioOSCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIAudioOSCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(0xFFFF9440);
        oscHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) addLevel(msg.arg1);
            }
        };
    }

    /**
     * Starts a new take: the levels so far are dropped.
     */
    public void setOnOSCDrawHandlerChangeListener(OnOscReadyListener listener) {
        // Only count is reset. The array keeps its grown size, and old values are overwritten as
        // new levels arrive.
        count = 0;
        invalidate();
        if (listener != null) listener.onOscReady(oscHandler);
    }

    /**
     * The handler that takes the recorder's levels.
     */
    public Handler getOscData() {
        return oscHandler;
    }

    public int[] getWaveform() {
        return Arrays.copyOf(levels, count);
    }

    private void addLevel(int level) {
        // For example, the 257th level doubles the array from 256 to 512 entries.
        if (count == levels.length) levels = Arrays.copyOf(levels, count * 2);
        levels[count++] = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar is one twentieth of the height, at least 1 px, with an equal gap after it. A
        // 400x200 view gives 10 px bars and room for 20 of them, the last one centered at x 385.
        int bar = Math.max(1, getHeight() / 20);
        int shown = Math.min(count, getWidth() / (bar * 2));
        float middle = getHeight() / 2f;
        paint.setStrokeWidth(bar);
        for (int i = 0; i < shown; i++) {
            float x = getWidth() - (shown - i) * bar * 2 + bar / 2f;
            // Levels are scaled against 32768 to half the height, at least 1 px, so silence still
            // draws a dot. Indexing from count - shown picks the newest samples.
            float half = Math.max(1, levels[count - shown + i] * middle / 32768f);
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
