/*
 * Process-wide one-second ticker that calls registered listeners on a background HandlerThread.
 * Adding the first listener starts a new thread and handler; removing the last one stops it. LOCK
 * guards the listener list and these start and stop transitions. The handler polls every 10 ms and
 * calls notifyListeners once at least 1000 ms have passed since the previous tick.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 在线咨询定时器
 *
 */
public class ConsultationTimer {

    private TimerHandler handler;
    private List<ConsultationTimerListener> listeners = new LinkedList<>();

    private ConsultationTimer() {
    }

    public static ConsultationTimer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class gives lazy, thread-safe creation of the single instance on the first
     * getInstance call.
     */
    static class InstanceHolder {
        private static final ConsultationTimer instance = new ConsultationTimer();
    }

    private static final byte[] LOCK = {0};

    public void addListener(final ConsultationTimerListener listener) {
        synchronized (LOCK) {
            // Starting depends on the size going from 0 to above 0. A null listener never starts
            // the timer, and later additions don't restart it.
            final int pre = listeners.size();
            if (listener != null) listeners.add(listener);
            final int now = listeners.size();
            if (pre == 0 && now > 0) startTimer();
        }
    }

    public void removeListener(final ConsultationTimerListener listener) {
        synchronized (LOCK) {
            if (listener != null) listeners.remove(listener);
            // Even a null argument stops the timer when the list is already empty.
            if (listeners.size() <= 0) stopTimer();
        }
    }

    void notifyListeners() {
        // Runs on the handler thread, so onConsultationTimerTick is not called on the UI thread.
        final List<ConsultationTimerListener> snapshot;
        synchronized (LOCK) {
            // The list is copied under the lock so listeners can add or remove themselves during a
            // tick without disturbing the loop.
            snapshot = new LinkedList<>(listeners);
        }
        for (ConsultationTimerListener l : snapshot) {
            if (l != null) l.onConsultationTimerTick();
        }
    }

    private void startTimer() {
        // Stops any earlier handler before a new thread and handler replace it.
        stopTimer();
        HandlerThread thread = new HandlerThread("ConsultationTimerHandlerThread");
        thread.start();
        handler = new TimerHandler(thread.getLooper(), this);
        handler.start();
    }

    private void stopTimer() {
        if (handler != null) {
            handler.stop();
            handler = null;
        }
    }

    static class TimerHandler extends Handler {

        private long lastTickTime;
        private boolean paused = false;

        /**
         * A soft reference, so the handler does not by itself keep the timer reachable.
         */
        private SoftReference<ConsultationTimer> timerRef;

        TimerHandler(Looper looper, ConsultationTimer timer) {
            super(looper);
            timerRef = new SoftReference<>(timer);
        }

        void start() {
            paused = false;
            // lastTickTime starts at 0, so the first check right after start notifies at once.
            sendEmptyMessage(100);
        }

        void stop() {
            sendEmptyMessage(0);
            // Message 0 removes pending polls and quits the looper, ending the thread; paused
            // keeps an already queued poll from rescheduling.
            paused = true;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    removeMessages(100);
                    getLooper().quit();
                    break;
                case 100:
                    if (!paused) {
                        final long now = System.currentTimeMillis();
                        // Example: if the last tick was at t, the next notify comes at the first
                        // 10 ms poll at or after t+1000.
                        if (now - lastTickTime >= 1000) {
                            lastTickTime = now;
                            ConsultationTimer timer = timerRef == null ? null : timerRef.get();
                            if (timer != null) timer.notifyListeners();
                        }
                        sendEmptyMessageDelayed(100, 10);
                    }
                    break;
            }
        }
    }
}
