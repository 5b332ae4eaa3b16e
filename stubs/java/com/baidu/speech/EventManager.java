/*
 * A stand-in for Baidu's speech SDK (com.baidu.speech), because no package registry serves it.
 * A recognizer that takes the 16-bit mono PCM it is sent ("asr.audio") and reports the events of
 * a recognition session ("asr.ready", "asr.finish", "asr.exit", "asr.error") with no words
 * recognised. A session ends on "asr.stop" or "asr.cancel", or by itself after 60 s of audio.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {
    private static final int MAX_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean running;
    private long audioBytes;
    private long maxBytes;

    public EventManager(Context context) {
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            int sample;
            try {
                sample = new JSONObject(params).optInt("sample", 16000);
            } catch (JSONException | NullPointerException e) {
                deliver("asr.error", "{\"error\":2,\"desc\":\"bad params\"}");
                return;
            }
            running = true;
            audioBytes = 0;
            maxBytes = (long) sample * 2 * MAX_SECONDS;
            deliver("asr.ready", "{}");
        } else if ("asr.audio".equals(name)) {
            if (running) {
                audioBytes += length;
                if (audioBytes >= maxBytes) finish();
            }
        } else if ("asr.stop".equals(name)) {
            if (running) finish();
        } else if ("asr.cancel".equals(name)) {
            if (running) {
                running = false;
                deliver("asr.exit", "{}");
            }
        }
    }

    private void finish() {
        running = false;
        deliver("asr.finish", "{\"error\":0,\"results_recognition\":[]}");
        deliver("asr.exit", "{}");
    }

    /**
     * Events reach the listeners on the main thread: at once when sent from it, else posted.
     */
    private void deliver(final String name, final String params) {
        Runnable event = new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onEvent(name, params, null, 0, 0);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) event.run();
        else handler.post(event);
    }
}
