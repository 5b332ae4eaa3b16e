/*
 * Handler-based stopwatch that updates a text display and notifies a listener. start resets the
 * state and sends message 100, which re-sends itself every 10 ms. Each pass posts the current
 * reading to the display and reports onTick. Near three minutes it also reports onCountdown, and
 * at three minutes it stops and reports onTimeout. stop sends message 0 to remove pending ticks
 * and sets stopped so any pass still queued does nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.widget.TextView;

public class StopwatchHandler extends Handler {
    private long startTime = 0L;
    /**
     * Elapsed time in hundredths of a second: wall-clock milliseconds since start divided by 10.
     */
    private long elapsed = 0L;
    TextView display;
    private StopwatchListener listener;
    /**
     * Read by StopwatchDisplayRunnable, so a reading posted before stop is not shown after it.
     */
    boolean stopped = false;

    public StopwatchHandler(Looper looper, TextView display, StopwatchListener listener) {
        super(looper);
        this.display = display;
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void start() {
        stopped = false;
        elapsed = 0L;
        startTime = System.currentTimeMillis();
        if (display != null) {
            display.setText("00:00");
            display.setTextColor(0xff000000);
            display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        }
        if (listener != null) listener.onReset();
        // Removing both message kinds first keeps an earlier run's tick loop or stop message from
        // acting after a restart.
        removeMessages(0);
        removeMessages(100);
        sendEmptyMessage(100);
    }

    public void stop() {
        sendEmptyMessage(0);
        stopped = true;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                removeMessages(100);
                break;

            case 100:
                if (!stopped) {
                    // Example: elapsed 17500 gives total 175 seconds, so mM is 2 and mS is 55.
                    int total = (int)(elapsed / 100);
                    int mM = total / 60;
                    int mS = total % 60;
                    if (display != null) {
                        display.post(new StopwatchDisplayRunnable(this, mM, mS));
                        // The countdown and timeout checks run only when display is non-null.
                        if (listener != null) {
                            // 倒计时 3分钟录制 剩余10S停止
                            if (mM == 2 && mS >= 50) {
                                // Runs on every 10 ms pass from 2:50 through 2:59, so the same
                                // value repeats many times; at 2:55 it passes 5.
                                listener.onCountdown(60 - mS);
                            }
                            // 3分钟录制满停止并且回调onTimeout方法
                            if (mM == 3 && mS == 0) {
                                // The tick is still rescheduled below in this pass, but message 0
                                // removes it and stopped blocks any pass that still runs.
                                stop();
                                listener.onTimeout();
                            }
                        }
                    }
                    // 通知时间数
                    if (listener != null) listener.onTick(elapsed);
                    // 计算运行时间
                    elapsed = (System.currentTimeMillis() - startTime) / 10;
                    // 10ms执行一次
                    sendEmptyMessageDelayed(100, 10);
                }
                break;
        }
    }
}
