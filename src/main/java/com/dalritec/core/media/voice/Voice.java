/*
 * Keeps one recognizer for the process and feeds it session by session. init must run first; start
 * and restart return early while the recognizer is null. begin opens a session by setting the
 * writable and running flags and sending asr.start. write queues each PCM chunk and drains the
 * queue to the recognizer only while running is set. The BaiduVoiceListener registered in init is
 * given this instance, so it can reach the public fields. Two locks guard the flags; where both
 * are held, mVoiceWritableSync is taken first.
 */
package com.dalritec.core.media.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.EventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

import unnamed.BaiduVoiceListener;
import unnamed.VoiceEngine;
import unnamed.VoiceListener;

/**
 * 语音识别: runs recognition sessions on the recorder's PCM (write) and reports to one VoiceListener.
 * Only Baidu's recognizer is in this build, so both engine choices run on it.
 */
public class Voice {
    /**
     * Guards mBaiduRunning, which write and stop read to decide whether audio and stop commands go
     * to the recognizer.
     */
    public final Object mBaiduSync = new Object();
    public boolean mBaiduRunning;
    /**
     * Weak, so this singleton does not keep the listener alive; events are skipped once the
     * listener is gone.
     */
    public Reference<VoiceListener> mOnVoiceRecognizerListener;
    /**
     * Guards mVoiceWritable, mBufferQueue and retryPending; write holds it for the whole time it
     * sends audio.
     */
    public final Object mVoiceWritableSync = new Object();
    public boolean mVoiceWritable;
    /** Audio waiting for the recognizer; it stays here while a session has ended on its own. */
    public final Queue<byte[]> mBufferQueue = new LinkedList<>();

    /**
     * Posts onVoiceRetry to the UI thread, because write is called from the recorder thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventManager recognizer;
    private VoiceEngine engine;
    private String appId;
    private OnSetVoiceParamsListener paramsListener;
    /**
     * Counts the retries asked for since start; restart does not reset it.
     */
    private int retryCount;
    /**
     * Allows one retry request per session until begin runs again.
     */
    private boolean retryPending;

    public interface OnSetVoiceParamsListener {
        void onSetVoiceParams(VoiceEngine engine, Map<String, Object> params);
    }

    /**
     * The instance is created the first time getInstance runs.
     */
    private static class InstanceHolder {
        private static final Voice instance = new Voice();
    }

    public static Voice getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, VoiceEngine engine, String appId, boolean debug) {
        this.engine = engine;
        this.appId = appId;
        // Calling init again replaces the recognizer and registers a new listener bound to this
        // instance.
        recognizer = new EventManager(context);
        recognizer.registerListener(new BaiduVoiceListener(this));
    }

    public void setOnSetVoiceParamsListener(OnSetVoiceParamsListener listener) {
        paramsListener = listener;
    }

    public void start(VoiceListener listener) {
        if (recognizer == null) return;
        // Any previous session is ended first: the queue is emptied, and the previous listener
        // still gets onVoiceSessionEnd before the new one replaces it.
        stop(true);
        mOnVoiceRecognizerListener = new WeakReference<>(listener);
        retryCount = 0;
        begin();
    }

    /**
     * Starts a new session for the same listener; audio queued meanwhile goes to it.
     */
    public void restart() {
        if (recognizer == null || mOnVoiceRecognizerListener == null) return;
        // The current session is cancelled but the queue is kept, so audio written in between
        // reaches the new session on the next write.
        recognizer.send("asr.cancel", "{}", null, 0, 0);
        begin();
    }

    /**
     * Ends the session: cancel drops it, otherwise the recognizer finishes with its last result.
     */
    public void stop(boolean cancel) {
        // Writable is cleared first, so recorder-thread writes stop queueing before the recognizer
        // is told anything.
        synchronized (mVoiceWritableSync) {
            mVoiceWritable = false;
            mBufferQueue.clear();
        }
        if (recognizer == null) return;
        boolean running;
        synchronized (mBaiduSync) {
            running = mBaiduRunning;
        }
        if (running) {
            // asr.cancel discards the session; asr.stop lets the recognizer finish on the audio it
            // already has.
            recognizer.send(cancel ? "asr.cancel" : "asr.stop", "{}", null, 0, 0);
        }
        VoiceListener listener = listener();
        // The listener is notified even when no session was running.
        if (listener != null) listener.onVoiceSessionEnd(VoiceEngine.BAIDU);
    }

    /**
     * PCM from the recorder thread. When the session has ended by itself while audio still comes,
     * the listener is asked once to retry.
     */
    public void write(byte[] data, int length) {
        boolean askRetry = false;
        synchronized (mVoiceWritableSync) {
            if (!mVoiceWritable) return;
            // Copied because the caller may reuse data after this call; only the first length
            // bytes are kept.
            mBufferQueue.add(Arrays.copyOf(data, length));
            boolean running;
            synchronized (mBaiduSync) {
                running = mBaiduRunning;
            }
            if (running) {
                byte[] buffer;
                // The whole backlog goes out oldest first before write returns.
                while ((buffer = mBufferQueue.poll()) != null) {
                    recognizer.send("asr.audio", null, buffer, 0, buffer.length);
                }
            } else if (!retryPending) {
                retryPending = askRetry = true;
            }
        }
        if (askRetry) {
            // The listener is called outside the lock, on the main thread; successive calls within
            // one start see 1, 2, 3 and so on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VoiceListener listener = listener();
                    if (listener != null) listener.onVoiceRetry(++retryCount);
                }
            });
        }
    }

    private void begin() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        // The listener may add or overwrite entries, including appid, before they are sent as
        // JSON.
        if (paramsListener != null) paramsListener.onSetVoiceParams(engine, params);
        // The flags are set before asr.start, so a write that arrives right after begin goes
        // straight to the recognizer.
        synchronized (mBaiduSync) {
            mBaiduRunning = true;
        }
        synchronized (mVoiceWritableSync) {
            mVoiceWritable = true;
            retryPending = false;
        }
        recognizer.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
        VoiceListener listener = listener();
        if (listener != null) listener.onVoiceStart(VoiceEngine.BAIDU);
    }

    private VoiceListener listener() {
        return mOnVoiceRecognizerListener == null ? null : mOnVoiceRecognizerListener.get();
    }
}
