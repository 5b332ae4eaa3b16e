/*
 * Tests the shared audio player against Robolectric's ShadowMediaPlayer, which plays each
 * registered source for its registered length on the main looper's virtual clock. Prepare,
 * progress and completion callbacks run only when a test calls idle, on the test's own thread. The
 * controller reports every change as a JSON string in a message with code 5; the handler decodes
 * it into events, and types and last read them back. setUp and tearDown release the player and
 * flush the looper so that playback from one test never reaches the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalritec.core.base.BaseApplication;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = AudioPlayControllerTest.App.class)
public class AudioPlayControllerTest {
    public static class App extends BaseApplication<ConfigObservable> {
    }

    /**
     * A is registered as 10000 ms long and B as 4000 ms, so the two sources can be told apart by
     * duration.
     */
    private static final String A = "/cache/answer_record_1_0000001.mp3";
    private static final String B = "http://127.0.0.1/files/b.mp3";
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * Runs only while idle drains the main looper; any message whose code is not 5 fails the test
     * here, and a body that is not JSON is rethrown as an AssertionError.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            assertEquals(5, msg.what);
            try {
                events.add(new JSONObject((String) msg.obj));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    };
    private final AudioPlayController player = AudioPlayController.getInstance();

    @Before
    public void setUp() {
        // The controller is a process-wide singleton: an earlier test class may have left it playing.
        player.release();
        idle(0);
        // MediaInfo(10000, 0) gives a 10000 ms duration and no preparation delay, so idle(0) is
        // enough to finish preparing; the path in anUnplayableLinkReportsErrored has no MediaInfo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new ShadowMediaPlayer.MediaInfo(4000, 0));
        player.addHandler(handler);
    }

    @After
    public void tearDown() {
        player.release();
        idle(0);
        player.removeHandler(handler);
    }

    /**
     * idleFor moves the virtual clock forward by millis and runs every task that falls due;
     * idle(0) runs only what is already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> types() {
        List<String> types = new ArrayList<>();
        for (JSONObject event : events) types.add(event.optString("type"));
        return types;
    }

    /**
     * Scans from the end so the newest event of that type is returned; if there is none, the
     * failure message lists every type seen.
     */
    private JSONObject last(String type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.equals(events.get(i).optString("type"))) return events.get(i);
        }
        throw new AssertionError("no " + type + " in " + types());
    }

    @Test
    public void playReportsStartedThenProgressWhilePlaying() throws Exception {
        player.play(A);
        idle(0);
        assertEquals("Started", types().get(0));
        assertEquals(10000, events.get(0).getInt("duration"));
        // The data field is URL-encoded, so it is decoded before it is compared with the path
        // given to play.
        assertEquals(A, URLDecoder.decode(events.get(0).getString("data"), "UTF-8"));
        assertTrue(player.isPlaying());
        assertFalse(player.isPaused());

        idle(1000);
        int position = last("Playing").getInt("position");
        // After 1000 ms the newest progress event may trail the clock, so any position from 800 to
        // 1000 passes.
        assertTrue("position " + position, position >= 800 && position <= 1000);
        idle(1000);
        assertTrue(last("Playing").getInt("position") > position);
    }

    @Test
    public void pauseHoldsThePositionAndStartResumes() throws Exception {
        player.play(A);
        idle(1000);
        player.pause();
        assertTrue(player.isPaused());
        assertFalse(player.isPlaying());
        int count = events.size();
        idle(2000);
        // Not one event arrives during the two paused seconds, so progress reporting stops while
        // paused.
        assertEquals(count, events.size());

        player.start();
        assertTrue(player.isPlaying());
        assertFalse(player.isPaused());
        idle(400);
        int position = last("Playing").getInt("position");
        assertTrue("position " + position, position >= 1000 && position <= 1500);
    }

    @Test
    public void seekPlaysFromThePositionEvenWhenPaused() throws Exception {
        player.play(A);
        idle(500);
        player.seekTo(A, 6000);
        idle(0);
        assertEquals(6000, last("SeekCompleted").getInt("position"));
        assertTrue(player.isPlaying());

        player.pause();
        player.seekTo(A, 2000);
        idle(0);
        assertEquals(2000, last("SeekCompleted").getInt("position"));
        assertTrue(player.isPlaying());
        assertFalse(player.isPaused());
        idle(1000);
        int position = last("Playing").getInt("position");
        // A 2000 ms target plus 1000 ms of play gives about 3000, checked within 2800 to 3100.
        assertTrue("position " + position, position >= 2800 && position <= 3100);
    }

    @Test
    public void seekToAnotherLinkLoadsItAndStartsThere() throws Exception {
        player.play(A);
        idle(0);
        player.seekTo(B, 1500);
        idle(0);
        // Progress events are dropped because their count depends on timing; the rest must be A
        // starting, A stopping, B starting and the seek on B completing, in that order.
        events.removeIf(event -> "Playing".equals(event.optString("type")));
        assertEquals(List.of("Started", "Stoped", "Started", "SeekCompleted"), types());
        assertEquals(A, URLDecoder.decode(events.get(1).getString("data"), "UTF-8"));
        assertEquals(4000, events.get(2).getInt("duration"));
        assertEquals(1500, events.get(3).getInt("position"));
        assertEquals(B, URLDecoder.decode(events.get(3).getString("data"), "UTF-8"));
    }

    @Test
    public void stopEndsPlaybackOnceAndTheEndCompletes() throws Exception {
        player.play(A);
        idle(500);
        player.stop();
        idle(0);
        assertEquals("Stoped", events.get(events.size() - 1).optString("type"));
        assertFalse(player.isPlaying());
        assertFalse(player.isPaused());
        int count = events.size();
        // After a stop, a further stop, pause and start change nothing: a second of idling adds no
        // event.
        player.stop();
        player.pause();
        player.start();
        idle(1000);
        assertEquals(count, events.size());

        player.play(B);
        // B is 4000 ms long, so 4500 ms of idling runs past its end.
        idle(4500);
        assertEquals("Completed", events.get(events.size() - 1).optString("type"));
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnplayableLinkReportsErrored() {
        // No MediaInfo exists for this path, so Errored is the only event and nothing plays.
        player.play("/cache/missing.mp3");
        idle(0);
        assertEquals(List.of("Errored"), types());
        assertFalse(player.isPlaying());
    }
}
