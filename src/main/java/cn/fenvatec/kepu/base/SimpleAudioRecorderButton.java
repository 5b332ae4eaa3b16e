/*
 * Draws a recording indicator on a TextureView from a background thread of its own. When the
 * texture becomes available, the view sizes the inner handler and hands it the surface. The
 * handler then posts message 100 to itself about every 8 ms, and each time it locks the canvas,
 * draws one frame and schedules the next. The recording flag chooses between pulsing circles with
 * three bouncing dots and a static bitmap; the two public drawing methods only flip that flag and
 * restart the loop. Destroying the texture releases the handler and quits its thread, and a new
 * thread is created when a texture appears again.
 */
package cn.fenvatec.kepu.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.fenvatec.kepu.R;

/**
 * 音频录制按钮
 */

public class SimpleAudioRecorderButton extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Owns the draw thread's looper. It is null between a texture being destroyed and the next one
     * becoming available, which is why the public methods check it.
     */
    private RecorderDrawHandler drawHandler;

    public SimpleAudioRecorderButton(Context context) {
        super(context);
        init();
    }

    public SimpleAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleAudioRecorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers for texture callbacks and starts a draw thread at once, so the recording flag can
     * be set before any surface exists.
     */
    private void init() {
        setSurfaceTextureListener(this);
        createDrawHandler();
    }

    /**
     * Uses only the size part of each spec and ignores the mode, so the view always takes the full
     * width and height its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Recreates the handler if an earlier texture was destroyed. It lays out before attaching
     * because attachSurface queues the first frame at once, and that frame needs the radii and
     * bounds.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (drawHandler == null) {
            createDrawHandler();
        }
        drawHandler.layout(getContext(), width, height);
        drawHandler.attachSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Recomputes the geometry for the new size; layout also zeroes the dot phases, so the dot
        // animation restarts on every resize.
        drawHandler.layout(getContext(), width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Marks the handler released and quits its looper. Returning true lets TextureView release
        // the SurfaceTexture itself.
        if (drawHandler != null) {
            drawHandler.release();
            drawHandler = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 开始录音动画
     */
    public void stopDrawing() {
        // Turns the animated recording frame on (circles and dots) and restarts the draw loop from
        // a fresh phase.
        if (drawHandler != null) {
            drawHandler.setRecording(true);
        }
    }

    /**
     * 停止录音动画，显示图片
     */
    public void startDrawing() {
        // Switches the loop to the static bitmap frame.
        if (drawHandler != null) {
            drawHandler.setRecording(false);
        }
    }

    /**
     * Each call starts a new HandlerThread; the previous thread is quit by release() when the
     * texture is destroyed.
     */
    private void createDrawHandler() {
        HandlerThread drawARThread = new HandlerThread("DrawARThread");
        drawARThread.start();
        drawHandler = new RecorderDrawHandler(drawARThread.getLooper(), getContext());
    }

    /**
     * Holds all drawing state and runs on its own looper, so every frame is drawn off the UI
     * thread. Message 100 is its only message type, one per frame.
     */
    static class RecorderDrawHandler extends Handler {
        private boolean released;
        private boolean recording;
        /**
         * Per-dot phase in degrees and resulting lift in pixels; dot2Started and dot3Started hold
         * back the second and third dot until the one before is far enough along.
         */
        private boolean dot2Started, dot3Started;
        private float angle1, angle2, angle3;
        private float dotOffset1, dotOffset2, dotOffset3;
        private Surface surface;
        private Bitmap background;
        private Point center;
        private Paint fillPaint, strokePaint, whitePaint;
        private float radius, circleRadius, outerRadius, centerRadius, dotRadius;
        private float baseY, centerX, leftX, rightX;
        private Rect bounds = new Rect();
        private Rect clipRect = new Rect();

        /**
         * These are static, so every button instance shares them. layout() overwrites maxOffset
         * with 40% of the radius, replacing the 15dp set in the constructor.
         */
        private static float amplitude; //振幅
        private static float maxOffset; //波纹最大偏移
        private static boolean animating = true;

        /**
         * Wave phase: offset is the current ring displacement in pixels and alpha is the fading
         * ring's opacity; resetWaves() sets them to 0 and 140.
         */
        private float offset;
        private int alpha;

        /**
         * Decodes the bitmap and builds the three paints once. The dp sizes set here are defaults
         * until layout() derives them from the view size.
         */
        private RecorderDrawHandler(Looper looper, Context context) {
            super(looper);
            background = BitmapFactory.decodeResource(context.getResources(), R.drawable.textrecord);
            amplitude = dpToPx(context, 3);
            maxOffset = dpToPx(context, 15);
            dotRadius = dpToPx(context, 3);

            center = new Point();

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0xff43adc8);

            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(dpToPx(context, 0.5f));
            strokePaint.setColor(0xff43adc8);
            strokePaint.setAlpha(30);

            whitePaint = new Paint();
            whitePaint.setAntiAlias(true);
            whitePaint.setStyle(Paint.Style.FILL);
            whitePaint.setColor(0xffffffff);
        }

        /**
         * Called from the UI thread. It zeroes the dot phases and the waves so each mode starts
         * from rest, and it removes any pending frame before sending one, so only a single frame
         * message stays queued.
         */
        private void setRecording(boolean isRecording) {
            recording = isRecording;
            dotOffset1 = 0.0f;
            dotOffset2 = 0.0f;
            dotOffset3 = 0.0f;
            dot2Started = false;
            dot3Started = false;
            angle1 = 0.0f;
            angle2 = 0.0f;
            angle3 = 0.0f;
            resetWaves();
            removeMessages(100);
            sendEmptyMessage(100);
        }

        /**
         * Derives every size from the radius, which is half the shorter side. For a 200x100 view
         * the radius is 50, maxOffset 20, dotRadius 4 and centerRadius 30, with the dots at x
         * 87.5, 100 and 112.5 on y 50.
         */
        private void layout(Context context, int width, int height) {
            clipRect.set(0, 0, width, height);

            center.set(width / 2, height / 2);

            radius = Math.min(width, height) / 2.0f;
            maxOffset = radius * 0.4f;
            dotRadius = radius * 0.08f;
            centerRadius = radius * 0.6f;
            baseY = center.y;
            centerX = center.x;
            leftX = centerX - radius * 0.25f;
            rightX = centerX + radius * 0.25f;

            dotOffset1 = 0.0f;
            dotOffset2 = 0.0f;
            dotOffset3 = 0.0f;
            dot2Started = false;
            dot3Started = false;
            angle1 = 0.0f;
            angle2 = 0.0f;
            angle3 = 0.0f;

            // The bitmap square is 95% of the diameter, centred and then shifted 3dp right and 4dp
            // down; with radius 50 it is 95 px wide.
            float bSize = radius * 2.0f * 0.95f;
            float bLeft = (width - bSize) / 2.0f + dpToPx(context, 3);
            float bTop = (height - bSize) / 2.0f + dpToPx(context, 4);
            bounds.set((int) bLeft, (int) bTop, (int) (bLeft + bSize), (int) (bTop + bSize));
        }

        /**
         * Rounds to the nearest pixel: 3dp at density 2.75 gives (int)(8.25 + 0.5) = 8.
         */
        private int dpToPx(Context context, float dp) {
            float density = context.getResources().getDisplayMetrics().density;
            return (int)(dp * density + 0.5f);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null canvas returns before the rescheduling below, so the loop stops until
            // something sends message 100 again.
            if (msg.what == 100) {
                // 绘制
                Canvas canvas = null;
                try {
                    canvas = surface.lockCanvas(clipRect);
                    if (canvas == null) {
                        return;
                    }
                    drawFrame(canvas);
                    // Posting is skipped once the handler is released or the surface is no longer
                    // valid.
                    if (!released && surface.isValid()) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable t) {
                }

                // 循环绘制
                if (!released) {
                    // Any exception while locking or drawing is swallowed, and the loop still
                    // continues. The 8 ms delay caps the rate at about 125 frames per second, and
                    // removing before sending keeps a single frame pending.
                    removeMessages(100);
                    sendEmptyMessageDelayed(100, 8);
                }
            }
        }

        private void drawFrame(Canvas canvas) {
            if (canvas == null) return;

            // 绘制背景
            int sBackground = canvas.save();
            canvas.drawColor(0xfff8f9fb);
            canvas.restoreToCount(sBackground);

            if (recording) {
                // 中心波纹
                if (animating) {
                    // offset sweeps from +amplitude down to -amplitude in 0.25 px steps. Both
                    // rings shrink by |offset|, the outer one by half that. With an amplitude of 8
                    // px, one sweep from 8 to -8 takes 64 frames, at least half a second at the 8
                    // ms cadence.
                    circleRadius = radius - Math.abs(offset);
                    outerRadius = radius * 0.8f - Math.abs(offset / 2.0f);
                    int s1 = canvas.save();
                    fillPaint.setAlpha(30);
                    canvas.drawCircle(center.x, center.y, circleRadius, fillPaint);
                    canvas.drawCircle(center.x, center.y, circleRadius - 1, strokePaint);
                    fillPaint.setAlpha(30);
                    canvas.drawCircle(center.x, center.y, outerRadius, fillPaint);
                    canvas.drawCircle(center.x, center.y, outerRadius - 1, strokePaint);
                    fillPaint.setAlpha(255);
                    canvas.drawCircle(center.x, center.y, centerRadius, fillPaint);
                    canvas.restoreToCount(s1);

                    if (recording) {
                        // 幅度
                        offset -= 0.25f;
                        if (offset < (-amplitude)) {
                            offset = amplitude;
                        }
                    }
                } else {
                    // The outer ring grows by 0.5 px per frame from the base circle while its
                    // alpha drops by 1. When offset reaches maxOffset, both reset; with maxOffset
                    // 20 that is 40 frames, leaving alpha at 100 just before the reset.
                    circleRadius = radius - maxOffset;
                    outerRadius = (radius - maxOffset) + offset;
                    int s1 = canvas.save();
                    fillPaint.setAlpha(alpha);
                    canvas.drawCircle(center.x, center.y, outerRadius, fillPaint);
                    fillPaint.setAlpha(255);
                    canvas.drawCircle(center.x, center.y, circleRadius, fillPaint);
                    canvas.restoreToCount(s1);

                    if (recording) {
                        // 透明度
                        alpha -= 1.0f;
                        alpha = alpha < 0 ? 0 : alpha;

                        // 幅度
                        offset += 0.5f;
                        if (offset >= maxOffset) {
                            resetWaves();
                        }
                    }
                }

                // 中心小点
                int s2 = canvas.save();
                // The dots are drawn relative to baseY; a positive lift moves a dot up, because
                // the canvas y grows downward.
                canvas.drawCircle(leftX, baseY - dotOffset1, dotRadius, whitePaint);
                canvas.drawCircle(centerX, baseY - dotOffset2, dotRadius, whitePaint);
                canvas.drawCircle(rightX, baseY - dotOffset3, dotRadius, whitePaint);
                canvas.restoreToCount(s2);

                if (recording) {
                    // 更新小点
                    angle1 += 6;
                    if (angle1 >= 60) {
                        dot2Started = true;
                    }
                    dotOffset1 = (float) Math.sin(angle1 * Math.PI / 180) * dotRadius * 1.8f;
                    if (angle1 >= 360) {
                        angle1 = 0;
                    }
                    if (dot2Started) {
                        angle2 += 6;
                        if (angle2 >= 60) {
                            dot3Started = true;
                        }
                        dotOffset2 = (float) Math.sin(angle2 * Math.PI / 180) * dotRadius * 1.8f;
                        if (angle2 >= 360) {
                            angle2 = 0;
                        }
                    }
                    if (dot3Started) {
                        angle3 += 6;
                        dotOffset3 = (float) Math.sin(angle3 * Math.PI / 180) * dotRadius * 1.8f;
                        if (angle3 >= 360) {
                            angle3 = 0;
                        }
                    }
                }
            } else {
                // When not recording, only the bitmap is drawn, scaled into bounds.
                int sBitmap = canvas.save();
                canvas.drawBitmap(background, null, bounds, null);
                canvas.restoreToCount(sBitmap);
            }
        }

        private void attachSurface(SurfaceTexture surface) {
            // Wraps the SurfaceTexture in a Surface for lockCanvas and clears released so the loop
            // runs; the first frame is queued at once.
            this.surface = new Surface(surface);
            released = false;
            resetWaves();
            removeMessages(100);
            sendEmptyMessage(100);
        }

        private void release() {
            // Called on the UI thread. Setting released first stops a frame in progress from
            // posting or rescheduling, and quitSafely lets messages that are already due finish
            // before the looper ends.
            released = true;
            removeMessages(100);
            getLooper().quitSafely();
            dotOffset1 = 0.0f;
            dotOffset2 = 0.0f;
            dotOffset3 = 0.0f;
            dot2Started = false;
            dot3Started = false;
            angle1 = 0.0f;
            angle2 = 0.0f;
            angle3 = 0.0f;
            resetWaves();
        }

        private void resetWaves() {
            offset = 0.0f;
            alpha = 140;
        }
    }
}
