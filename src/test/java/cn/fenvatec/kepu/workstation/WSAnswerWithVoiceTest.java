/*
 * Tests of the voice answer screen. Each test grants the recording permissions, opens a voice
 * question from the list and starts and stops a recording. The recording helper gives the newest
 * cached file a duration that the metadata and player shadows report, because the app judges
 * length by that measurement and not by time passed. A long enough recording leads to a review
 * screen that plays it and submits it with text; a short one is refused and the question can be
 * skipped.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSAnswerWithTextTest.clickIn;
import static cn.fenvatec.kepu.workstation.WSAnswerWithTextTest.dialog;
import static cn.fenvatec.kepu.workstation.WSSteps.clickText;
import static cn.fenvatec.kepu.workstation.WSSteps.questionList;
import static cn.fenvatec.kepu.workstation.WSSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioPlayController;

/** Answer by voice: record a voice question's answer, review it and submit it; the rules of the recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WSAnswerWithVoiceTest extends ServerCase {
    /** From the app's start: the home screen's voice tile, the summary's answer button, the question's row. */
    static Activity openVoiceQuestion(String title) throws Exception {
        // The record and storage permissions are granted up front, so the screen does not stop to
        // ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(questionList(R.id.voice), title);
        return AppRun.follow();
    }

    /** The newest recording the screen made (names start with the time), as the phone's media store would measure it. */
    static File recording(String prefix, long millis) {
        // Lists the cache directory's mp3 files that start with the prefix, then takes the
        // greatest name. The method throws if nothing matches, so it must be called after
        // recording has started.
        File[] files = new File(SP.getInstance().getCacheDir()).listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(".mp3"));
        File file = Collections.max(Arrays.asList(files), Comparator.comparing(File::getName));
        // Registers the duration that the metadata shadow will report for this path; it must be
        // registered before the stop click reads it.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file;
    }

    @Test
    public void aDoctorRecordsReviewsAndSubmitsAVoiceAnswer() throws Exception {
        Activity answer = openVoiceQuestion("血压多高需要开始吃降压药？");
        assertEquals("血压多高需要开始吃降压药？", ((TextView) answer.findViewById(R.id.question)).getText().toString());
        // The recording guide dialog is tagged with the fragment's class name.
        assertNotNull(dialog(answer, WSAnswerWithVoiceFragment.class.getName())); // the record guide
        AppRun.click(answer, R.id.action_record);
        AppRun.idle(3_000); // the stopwatch reads the wall clock; the length is what the media store measures
        // A length of 61 s passes the one-minute minimum, so stopping moves on to the review
        // screen.
        File file = recording("answer_record_", 61_000);
        AppRun.click(answer, R.id.action_record);
        Activity review = AppRun.follow();
        assertNotNull(review);
        // The player shadow needs media info for the file's path to report a 61 s duration, which
        // sets the seek bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(61_000, 0));
        AppRun.click(review, R.id.action_record_play);
        SeekBar progress = review.findViewById(R.id.play_progress);
        assertEquals(61_000, progress.getMax());
        // Progress above zero shows playback started; the second tap then stops it.
        assertTrue(progress.getProgress() > 0);
        AppRun.click(review, R.id.action_record_play);
        assertFalse(AudioPlayController.getInstance().isPlaying());
        AppRun.type(review, R.id.answer_input, "血压持续高于140/90，应在医生指导下开始用药。");
        AppRun.click(review, R.id.commit_action);
        clickIn(review, "WSVoiceTextCommitConfirmDialog", R.id.ok);
        clickIn(review, "WSNetworkMobileConfirmDialog", R.id.ok); // Robolectric's phone is on mobile data
        AppRun.idle(3000);
        List<JsonObject> stored = AppRun.server.rows("answers", "qid", "101");
        assertEquals(1, stored.size());
        // 61,000 ms is stored as minutes and seconds, "01:01", and voice_size is the recorded
        // file's length in bytes.
        assertEquals("01:01", stored.get(0).get("source_voice_len").getAsString());
        assertEquals(String.valueOf(file.length()), stored.get(0).get("voice_size").getAsString());
    }

    @Test
    public void aRecordingUnderAMinuteIsRefusedAndSkipGivesTheNextQuestion() throws Exception {
        String title = "冠心病患者平时运动要注意什么？";
        Activity answer = openVoiceQuestion(title);
        AppRun.click(answer, R.id.action_record);
        AppRun.idle(3_000);
        // Only 30 s is reported, so stopping opens no review screen and the minimum-length dialog
        // appears instead.
        recording("answer_record_", 30_000);
        AppRun.click(answer, R.id.action_record);
        assertNull(AppRun.follow());
        clickInDialog(answer, "录音时间不能少于1分钟", "继续录音");
        AppRun.click(answer, R.id.question_pass);
        assertNotEquals(title, ((TextView) answer.findViewById(R.id.question)).getText().toString());
        // The skip is stored in the doctor's skips list as "102", the id of this question.
        assertTrue(AppRun.server.rows("users", "doctor_id", "1001").get(0).get("skips").toString().contains("\"102\""));
    }

    /** Clicks the button of the shown dialog that says the message. */
    static void clickInDialog(Activity activity, String message, String button) {
        // Unlike dialog, this searches only the activity's top-level fragments. It matches the
        // message and the button by their shown text, and fails if no dialog shows the message.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && withText(f.getView(), message) != null) {
                withText(f.getView(), button).performClick();
                AppRun.idle(1500);
                return;
            }
        }
        throw new AssertionError("no dialog: " + message);
    }
}
