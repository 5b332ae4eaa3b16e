/*
 * Drives the shared recorder through Robolectric's ShadowAudioRecord, whose source here produces a
 * sine tone at about real-time pace. The listener handler collects each state message as its code
 * and JSON type. The osc handler collects the level carried in arg1. Each test grants or denies
 * RECORD_AUDIO before init and sends the pcm, osc and mp3 output into a fresh temporary folder. It
 * then checks the state (0 when not recording, 1 while recording), the order of events and the
 * files written; both handlers receive messages only when the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalritec.core.base.BaseApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = AudioRecorderManagerTest.App.class)
public class AudioRecorderManagerTest {
    public static class App extends BaseApplication<ConfigObservable> {
    }

    /**
     * Entries read "code:type", for example "6666:ProcessCompleted", so the message code and the
     * JSON type are checked together.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> levels = new ArrayList<>();
    private final Handler listener = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                events.add(msg.what + ":" + new JSONObject((String) msg.obj).getString("type"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    };
    private final Handler osc = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            levels.add(msg.arg1);
        }
    };
    private App app;
    private File dir;
    private AudioRecorderManager recorder;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("rec").toFile();
        // A 440 Hz tone at half scale, delivered at about the pace of a real microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the wave carries on without a jump from one buffer to the next.
            long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each sample is stored little-endian, low byte first; the i + 1 bound leaves a
                // trailing odd byte untouched.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2, sample++) {
                    // Dividing by 16000.0 treats the stream as 16000 samples per second.
                    short v = (short) (16000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                    audioData[i] = (byte) v;
                    audioData[i + 1] = (byte) (v >> 8);
                }
                try {
                    // At 16000 two-byte samples per second the source yields 32 bytes per
                    // millisecond, so a 3200-byte read sleeps 100 ms.
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException ignored) {
                }
                // Every read reports the full size requested, so the source never runs dry.
                return sizeInBytes;
            }
        });
        recorder = AudioRecorderManager.getInstance();
        // The manager is a process-wide singleton, so state left by another test is cleared first.
        recorder.reset();
        recorder.addListener(listener);
    }

    @After
    public void tearDown() {
        recorder.reset();
        recorder.removeListener(listener);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheMicrophoneToMp3AndReportsEachState() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        recorder.init(app, dir + "/a.pcm", dir + "/a.osc");
        assertTrue(recorder.isAvailable());
        assertEquals(0, recorder.getState());

        File mp3 = new File(dir, "answer.mp3");
        recorder.setAudioPath(mp3.getPath());
        recorder.setOscHandler(osc);
        recorder.beginRecording();
        assertEquals(1, recorder.getState());
        assertTrue(recorder.isRecording());
        // A second begin while already recording is ignored, and the state stays 1.
        recorder.beginRecording();
        assertEquals(1, recorder.getState());

        // Samples are read off the main thread at the source's pace, so real time has to pass: 600
        // ms is about 19200 bytes.
        Thread.sleep(600);
        recorder.stopRecording();
        assertEquals(0, recorder.getState());
        assertFalse(recorder.isRecording());
        shadowOf(Looper.getMainLooper()).idle();

        // Started and Stoped come with code 0, and ProcessCompleted comes last with code 6666.
        assertEquals(List.of("0:Started", "0:Stoped", "6666:ProcessCompleted"), events);
        byte[] data = Files.readAllBytes(mp3.toPath());
        assertTrue("mp3 size " + data.length, data.length > 1000);
        // Looks for an MPEG frame sync: a 0xFF byte followed by a byte whose top three bits are
        // all set.
        int frame = 0;
        while (frame + 1 < data.length && !((data[frame] & 0xff) == 0xff && (data[frame + 1] & 0xe0) == 0xe0)) frame++;
        assertTrue("an MPEG audio frame", frame + 1 < data.length);
        // The pcm file holds every sample read; the osc file and the handler one level per read.
        long pcm = new File(dir, "a.pcm").length();
        // 16000 * 2 / 2 is 16000 bytes, which is half a second of 16-bit samples at 16000 per
        // second and well under the roughly 19200 expected.
        assertTrue(pcm >= 16000 * 2 / 2);
        assertEquals(levels.size() * 2L, new File(dir, "a.osc").length());
        // The tone peaks at 16000, so the last reported level is expected to be above 15000.
        assertTrue(levels.get(levels.size() - 1) > 15000);

        // Stopping again when already stopped sends no further event.
        recorder.stopRecording();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
    }

    @Test
    public void withoutThePermissionTheStartWaitsForIt() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        recorder.init(app, dir + "/a.pcm", dir + "/a.osc");
        recorder.setAudioPath(new File(dir, "b.mp3").getPath());
        recorder.beginRecording();
        // Without the permission, beginRecording does not start, and the state stays 0.
        assertEquals(0, recorder.getState());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, finishRecording starts the recording that was waiting,
        // and the state becomes 1.
        recorder.finishRecording();
        assertEquals(1, recorder.getState());
        recorder.stopRecording();
        // The mp3 is checked without idling the looper, so it must already hold data when
        // stopRecording returns.
        assertTrue(new File(dir, "b.mp3").length() > 0);

        // With nothing waiting, finishRecording leaves the state at 0.
        recorder.finishRecording();
        assertEquals(0, recorder.getState());
    }

    @Test
    public void losingAudioFocusWhileRecordingIsReported() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        recorder.init(app, dir + "/a.pcm", dir + "/a.osc");
        recorder.setAudioPath(new File(dir, "c.mp3").getPath());
        recorder.beginRecording();
        android.media.AudioManager audioManager = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // beginRecording requested audio focus; calling the listener it registered with a
        // transient loss imitates another app taking focus.
        shadowOf(audioManager).getLastAudioFocusRequest().listener
                .onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        recorder.stopRecording();
        shadowOf(Looper.getMainLooper()).idle();
        // The loss is reported between Started and Stoped, also with code 0.
        assertEquals(List.of("0:Started", "0:LossAudioFocus", "0:Stoped", "6666:ProcessCompleted"), events);
    }
}
