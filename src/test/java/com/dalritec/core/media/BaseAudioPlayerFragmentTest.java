/*
 * Drives BaseAudioPlayerFragment through play, pause, resume, seek and stop on Robolectric's
 * ShadowMediaPlayer. idle advances main-looper time so that timers and player callbacks run.
 * PlayerFragment parses every state change it gets as JSON and keeps those whose type is not
 * Playing, so events holds only state transitions. AudioPlayController is a singleton, so the test
 * reads its playing and paused flags directly. It also checks that keep-screen-on follows
 * playback.
 */
package com.dalritec.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalritec.core.base.BaseApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioPlayController;
import unnamed.ConfigObservable;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAudioPlayerFragmentTest.App.class)
public class BaseAudioPlayerFragmentTest {
    public static class App extends BaseApplication<ConfigObservable> {
    }

    public static class PlayerFragment extends BaseAudioPlayerFragment<ConfigObservable> {
        final List<JSONObject> events = new ArrayList<>();

        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onPlayerStateChanged(int what, int arg1, int arg2, Object obj) {
            // The base class handles the change first, and the event is recorded after it.
            super.onPlayerStateChanged(what, arg1, arg2, obj);
            try {
                // obj must be a JSON string with a type. Anything else throws AssertionError and
                // fails the test from inside the callback.
                JSONObject event = new JSONObject((String) obj);
                if (!"Playing".equals(event.getString("type"))) events.add(event);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task due by then. idle(0) runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playPausesResumesSeeksAndStops() throws Exception {
        String file = "/cache/review_answer_record_1_7.mp3";
        // Gives this path an 8000 ms duration and no preparation delay, so ShadowMediaPlayer can
        // play and seek it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(8000, 0));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PlayerFragment fragment = new PlayerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AudioPlayController player = AudioPlayController.getInstance();

        fragment.play(file);
        fragment.startProgressTimer();
        idle(1000);
        assertTrue(player.isPlaying());
        assertTrue(fragment.getView().getKeepScreenOn());

        fragment.pause();
        assertTrue(player.isPaused());
        fragment.play(file);
        assertTrue(player.isPlaying());
        // Play, pause and resume together have produced exactly one recorded event so far.
        assertEquals(1, fragment.events.size());

        fragment.onSeekStart();
        assertTrue(player.isPaused());
        // Starting a seek pauses playback and clears keep-screen-on.
        assertFalse(fragment.getView().getKeepScreenOn());
        // 3000 ms lies inside the 8000 ms duration. The SeekCompleted event reports that position,
        // and playback resumes.
        fragment.seekAudio(file, 3000);
        idle(0);
        assertEquals("SeekCompleted", fragment.events.get(1).getString("type"));
        assertEquals(3000, fragment.events.get(1).getInt("position"));
        assertTrue(player.isPlaying());

        fragment.startProgressTimer();
        // Stops while the progress timer is running. After 1500 ms the Stoped event is recorded
        // and keep-screen-on is off.
        fragment.stopPlay();
        idle(1500);
        assertEquals("Stoped", fragment.events.get(2).getString("type"));
        assertFalse(player.isPlaying() || player.isPaused());
        assertFalse("the timer ends with the playback", fragment.getView().getKeepScreenOn());
        fragment.stopPlay();
        idle(0);
        // A second stopPlay adds no event, so the count stays at 3.
        assertEquals(3, fragment.events.size());
    }
}
