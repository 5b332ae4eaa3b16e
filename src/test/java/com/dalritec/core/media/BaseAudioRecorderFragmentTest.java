/*
 * Drives a fragment built on BaseAudioRecorderFragment through one recording with speech
 * recognition, and then through playback of that recording, under Robolectric with a fake audio
 * source and a shadowed media player. The nested RecorderFragment logs callbacks into three lists:
 * the JSON "type" of each recorder and player callback, and a tag for each voice callback. The
 * test compares those lists with fixed sequences after idling the main looper. Voice and the
 * player are process-wide singletons, so they are set up before the fragment exists, and the
 * static dir must be set before the fragment asks for its record paths.
 */
package com.dalritec.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.media.voice.Voice;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioPlayController;
import unnamed.AudioRecorderManager;
import unnamed.ConfigObservable;
import unnamed.VoiceEngine;
import unnamed.VoiceListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAudioRecorderFragmentTest.App.class)
public class BaseAudioRecorderFragmentTest {
    public static class App extends BaseApplication<ConfigObservable> {
    }

    public static class RecorderFragment extends BaseAudioRecorderFragment<ConfigObservable> implements VoiceListener {
        /**
         * Static because the record paths below are built from it; the test assigns a fresh
         * temporary directory before adding the fragment.
         */
        static File dir;
        final List<String> recorder = new ArrayList<>();
        final List<String> player = new ArrayList<>();
        final List<String> voice = new ArrayList<>();

        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare FrameLayout is enough, since the test drives recording and playback through
            // method calls, not views.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected String getRecordAppId() {
            return dir + "/r.pcm";
        }

        @Override
        protected String getRecordAppSecret() {
            return dir + "/r.osc";
        }

        @Override
        public void onRecorderStateChanged(int what, int arg1, int arg2, Object obj) {
            super.onRecorderStateChanged(what, arg1, arg2, obj);
            String type = type(obj);
            recorder.add(type);
            // "Stoped" is the spelling the recorder reports; matching it calls handleRecordStopped
            // once per stop.
            if ("Stoped".equals(type)) handleRecordStopped();
        }

        @Override
        public void onPlayerStateChanged(int what, int arg1, int arg2, Object obj) {
            super.onPlayerStateChanged(what, arg1, arg2, obj);
            player.add(type(obj));
        }

        private static String type(Object obj) {
            try {
                // Payloads arrive as JSON strings. A non-string, unparsable text or missing "type"
                // key becomes an AssertionError, so a bad payload fails the test instead of going
                // unlogged.
                return new JSONObject((String) obj).getString("type");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onVoiceRetry(int count) {
            // Voice callbacks log only a tag and ignore their arguments, since the test checks
            // which calls came and in what order.
            voice.add("retry");
        }

        @Override
        public void onVoiceStart(VoiceEngine engine) {
            voice.add("start");
        }

        @Override
        public void onVoiceResult(VoiceEngine engine, String result) {
            voice.add("result");
        }

        @Override
        public void onVoiceError(VoiceEngine engine, int code, String error) {
            voice.add("error");
        }

        @Override
        public void onVoiceLastResult(VoiceEngine engine) {
            voice.add("last");
        }

        @Override
        public void onVoiceSessionEnd(VoiceEngine engine) {
            voice.add("end");
        }
    }

    @Test
    public void recordsWithRecognitionThenPlaysTheTake() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // Each read blocks sizeInBytes / 32 ms and returns the full size without
                    // writing into audioData. A 3200-byte read takes 100 ms, so audio arrives at
                    // 32 bytes per millisecond.
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException ignored) {
                }
                return sizeInBytes;
            }
        });
        Voice.getInstance().init(app, VoiceEngine.KDXF, "app", false);
        // The player is a process-wide singleton: an earlier test class may have left it playing.
        AudioPlayController.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        RecorderFragment.dir = Files.createTempDirectory("frag").toFile();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecorderFragment fragment = new RecorderFragment();
        // commitNow attaches the fragment synchronously, so its view exists before recording
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        File take = new File(RecorderFragment.dir, "answer.mp3");
        fragment.startAudioRecord(take.getPath(), fragment);
        fragment.startRecognize();
        // getState reports 1 while a recording runs and 0 once it is stopped.
        assertEquals(1, AudioRecorderManager.getInstance().getState());
        // 300 ms of real time lets the recorder pull several paced reads, so the take is not
        // empty.
        Thread.sleep(300);
        fragment.stopAudioRecord(false);
        assertEquals(0, AudioRecorderManager.getInstance().getState());
        assertTrue(take.length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Started", "Stoped", "ProcessCompleted"), fragment.recorder);
        // The voice session reports start, its last result and end, with no result call between
        // them.
        assertEquals(List.of("start", "last", "end"), fragment.voice);

        // The shadow player must know the file before playing it: the take is declared 2000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        fragment.playAudio(take.getPath());
        // Replaying the same take from 500 ms is what produces the single SeekCompleted.
        fragment.playAudio(take.getPath(), 500);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.pausePlayback();
        fragment.resumePlayback();
        fragment.stopAllVoice();
        shadowOf(Looper.getMainLooper()).idle();
        // Playing entries are dropped so the check holds however many arrive. What remains is one
        // Started for both plays, the seek, and one Stoped from stopAllVoice, with pause and
        // resume adding no other type.
        fragment.player.removeIf("Playing"::equals);
        assertEquals(List.of("Started", "SeekCompleted", "Stoped"), fragment.player);
    }
}
