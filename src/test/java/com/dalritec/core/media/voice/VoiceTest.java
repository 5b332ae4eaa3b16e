/*
 * Exercises the Voice singleton directly: a listener logs each callback as text, the test feeds
 * raw audio chunks with write, and it checks the order of calls after idling the main looper. One
 * test stops a session by hand and checks that later writes are dropped. The other writes enough
 * audio that the session ends on its own, and the listener's restart begins a new one.
 */
package com.dalritec.core.media.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.VoiceEngine;
import unnamed.VoiceListener;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private final List<String> calls = new ArrayList<>();
    private final VoiceListener listener = new VoiceListener() {
        @Override
        public void onVoiceRetry(int count) {
            calls.add("retry " + count);
            // Calling restart from onVoiceRetry is what turns the self-ended session into a new
            // one, giving the second "start BAIDU".
            Voice.getInstance().restart();
        }

        @Override
        public void onVoiceStart(VoiceEngine engine) {
            calls.add("start " + engine);
        }

        @Override
        public void onVoiceResult(VoiceEngine engine, String result) {
            calls.add("result " + result);
        }

        @Override
        public void onVoiceError(VoiceEngine engine, int code, String error) {
            calls.add("error " + error);
        }

        @Override
        public void onVoiceLastResult(VoiceEngine engine) {
            calls.add("last " + engine);
        }

        @Override
        public void onVoiceSessionEnd(VoiceEngine engine) {
            calls.add("end " + engine);
        }
    };

    @Test
    public void aSessionTakesTheAudioAndEndsWithNoWords() {
        Voice voice = Voice.getInstance();
        // init is given KDXF, yet every callback reports BAIDU, so the session runs on the BAIDU
        // engine either way.
        voice.init(RuntimeEnvironment.getApplication(), VoiceEngine.KDXF, "app", false);
        voice.start(listener);
        byte[] second = new byte[32000];
        voice.write(second, second.length);
        voice.stop(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start BAIDU", "last BAIDU", "end BAIDU"), calls);
        // After stop(false) the session is marked not running, and a further write leaves
        // mBufferQueue empty.
        assertFalse(voice.mBaiduRunning);
        voice.write(second, second.length);
        assertEquals(0, voice.mBufferQueue.size());
    }

    @Test
    public void aSessionThatEndsByItselfWhileAudioComesIsRetried() {
        Voice voice = Voice.getInstance();
        voice.init(RuntimeEnvironment.getApplication(), VoiceEngine.BAIDU, "app", false);
        voice.start(listener);
        byte[] second = new byte[32000];
        // 61 writes of 32000 bytes, 1,952,000 bytes in all, carry the session past its own end
        // while audio is still arriving.
        for (int i = 0; i < 61; i++) voice.write(second, second.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start BAIDU", "last BAIDU", "retry 1", "start BAIDU"), calls);
        voice.stop(true);
        // stop(true) reports the session end at once, with no looper idling in between.
        assertEquals("end BAIDU", calls.get(calls.size() - 1));
    }
}
