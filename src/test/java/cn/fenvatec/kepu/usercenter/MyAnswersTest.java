/*
 * Exercises the doctor's own answer, talk, article and video lists under Robolectric against
 * ServerCase's test server. Tests begin at main(), which logs in the default doctor and opens the
 * user-centre tab. From there they reach a list by tapping an entry or calling startFragment, and
 * pick up each new activity with AppRun.follow. Helpers find shown views by exact text or by id
 * across the window and every dialog fragment, tap the first match through its nearest clickable
 * ancestor, and set a month in the query dialog. Rows read through answer() are the server's own,
 * so a change made to them before logging in is what the app is served.
 */
package cn.fenvatec.kepu.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import com.dalritec.core.base.BaseActivity;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import unnamed.AudioPlayController;
import unnamed.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAnswersTest extends ServerCase {
    /**
     * null when no answer has the id, which the delete test uses to prove the row is gone.
     */
    private static JsonObject answer(String id) {
        List<JsonObject> rows = AppRun.server.rows("answers", "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The shown views under root whose text or id matches, in layout order. */
    private static void find(View root, Object textOrId, List<View> out) {
        // A view that is not VISIBLE prunes its whole subtree; parents are already checked on the
        // way down from the decor view.
        if (root.getVisibility() != View.VISIBLE) return;
        // An Integer is matched against the id; anything else must equal the whole text of a
        // TextView, so partial text never matches.
        if (textOrId instanceof Integer ? root.getId() == (Integer) textOrId
                : root instanceof TextView && textOrId.equals(((TextView) root).getText().toString())) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), textOrId, out);
    }

    private static void findInDialogs(FragmentManager manager, Object textOrId, List<View> out) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                find(((DialogFragment) f).getDialog().getWindow().getDecorView(), textOrId, out);
            if (f.isAdded()) findInDialogs(f.getChildFragmentManager(), textOrId, out);
        }
    }

    /** The shown views with the text (or id) on the screen and in its dialogs. */
    private static List<View> shown(Activity activity, Object textOrId) {
        List<View> out = new ArrayList<>();
        find(activity.getWindow().getDecorView(), textOrId, out);
        // Window matches come before dialog matches, so tap prefers a view on the screen.
        findInDialogs(((FragmentActivity) activity).getSupportFragmentManager(), textOrId, out);
        return out;
    }

    private static View tap(Activity activity, Object textOrId) {
        List<View> views = shown(activity, textOrId);
        // Fails with the searched text or id as its message when nothing shown matches.
        assertFalse(String.valueOf(textOrId), views.isEmpty());
        View view = views.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Every tap waits 1.5 seconds so the requests to the test server and the screens they
        // change can settle before the next assertion.
        AppRun.idle(1500);
        return view;
    }

    /** The contrast ratio of a button's label to its solid background (3 or more reads as large text). */
    private static double contrast(TextView button) {
        // Lighter over darker of relative luminance plus 0.05: white on black gives 1.05 / 0.05 =
        // 21, and equal colours give 1.
        double text = Color.luminance(button.getCurrentTextColor()) + 0.05;
        // The background, or the current state of a selector, must be a GradientDrawable with a
        // solid colour, or the cast fails.
        double back = Color.luminance(((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor()) + 0.05;
        return Math.max(text, back) / Math.min(text, back);
    }

    private static BaseActivity main() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        AppRun.click(main, R.id.tab_uc);
        return (BaseActivity) main;
    }

    private static void pickMonth(Activity list, String year, String month) {
        tap(list, R.id.query_month);
        NumberPicker years = (NumberPicker) shown(list, R.id.selector_year).get(0);
        // setValue takes an index, so the label is looked up in the displayed values; it must be
        // among them.
        years.setValue(Arrays.asList(years.getDisplayedValues()).indexOf(year));
        NumberPicker months = (NumberPicker) shown(list, R.id.selector_month).get(0);
        months.setValue(Arrays.asList(months.getDisplayedValues()).indexOf(month));
        // The chosen month applies only once the dialog's ok is tapped.
        tap(list, R.id.ok);
    }

    @Test
    public void passedVoiceAnswersFilterByMonthAndPlayAndAFailedOneIsModifiedKeepingItsRecording() throws Exception {
        BaseActivity main = main();
        AppRun.click(main, R.id.voice_click);
        Activity list = AppRun.follow();
        tap(list, "已通过");
        String title = "血压正常了降压药可以停吗？";
        // The seeded passed answer belongs to one month: filtering by the next month hides it, and
        // its own month shows it again.
        assertEquals(1, shown(list, title).size());
        pickMonth(list, "2026", "12");
        assertEquals(0, shown(list, title).size());
        pickMonth(list, "2026", "11");
        assertEquals(1, shown(list, title).size());
        // Sorting by play count keeps the single answer listed.
        tap(list, R.id.play_count);
        assertEquals(1, shown(list, title).size());
        tap(list, title);
        Activity detail = AppRun.follow();
        assertFalse(shown(detail, title).isEmpty());
        // The player gets the recording the server serves (read here as the device's decoder would).
        String voice = answer("501").get("source_voice_url").getAsString();
        AudioFileFormat served = AudioSystem.getAudioFileFormat(new URL(voice));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice),
                new ShadowMediaPlayer.MediaInfo((int) (served.getFrameLength() * 1000 / served.getFormat().getFrameRate()), 0));
        tap(detail, R.id.action_play);
        assertTrue(AudioPlayController.getInstance().isPlaying());

        // A voice answer refused for its text opens the text review, keeping its recording.
        tap(list, "未通过");
        tap(list, "冠心病患者可以喝茶吗？");
        tap(AppRun.follow(), R.id.action_modify);
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WSAnswerWithVoiceReviewFragment.class.getName(), editor.getStringExtra("fragment"));
        // The voice review editor gets the answer's existing recording URL under AudioUrl in its
        // args, which is how the recording is kept.
        assertEquals(answer("504").get("source_voice_url").getAsString(), editor.getBundleExtra("args").getString("AudioUrl"));
    }

    @Test
    public void failedTextAnswerIsAppealedWithinTheLimit() throws Exception {
        BaseActivity main = main();
        AppRun.click(main, R.id.text_click);
        Activity list = AppRun.follow();
        tap(list, "未通过");
        tap(list, "心绞痛发作时应该怎么办？");
        Activity detail = AppRun.follow();
        assertFalse(shown(detail, "回答内容过于简短，请补充处理方法").isEmpty());
        // Refused two days and an hour before the server started: five of the seven days are left.
        assertFalse(shown(detail, detail.getString(R.string.user_answer_detail_state_fail_tip, 5)).isEmpty());
        tap(detail, "申诉");
        // The appeal dialog's ok label must reach a 3:1 contrast against its background.
        assertTrue(contrast((TextView) shown(detail, R.id.ok).get(0)) >= 3);
        tap(detail, R.id.ok);
        // An empty appeal is refused with tip_text_17.
        assertEquals(detail.getString(R.string.tip_text_17), ShadowToast.getTextOfLatestToast());
        TextView input = (TextView) shown(detail, R.id.input).get(0);
        // 101 copies of one character, longer than the appeal allows: refused with tip_text_18,
        // and the stored appeal stays empty, so nothing was sent.
        input.setText(new String(new char[101]).replace('\0', '长'));
        tap(detail, R.id.ok);
        assertEquals(detail.getString(R.string.tip_text_18), ShadowToast.getTextOfLatestToast());
        assertEquals("", answer("502").get("appeal_content").getAsString());
        input.setText("补充了舌下含服硝酸甘油后仍不缓解应立即就医的说明");
        tap(detail, R.id.ok);
        assertEquals("补充了舌下含服硝酸甘油后仍不缓解应立即就医的说明", answer("502").get("appeal_content").getAsString());
        // Once appealed, the button label changes; tapping it shows the appeal text, and
        // dismissing that hides the R.id.show view.
        assertFalse(shown(detail, "已申诉").isEmpty());
        tap(detail, "已申诉");
        assertFalse(shown(detail, "补充了舌下含服硝酸甘油后仍不缓解应立即就医的说明").isEmpty());
        assertTrue(contrast((TextView) shown(detail, "我知道了").get(0)) >= 3);
        tap(detail, "我知道了");
        assertTrue(shown(detail, R.id.show).isEmpty());
        tap(detail, R.id.action_modify);
        // Modify still opens the text editor for a refused text answer after it has been appealed.
        assertEquals(WSAnswerWithTextFragment.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void failedTalkPastItsWeekIsDeletedAfterConfirming() throws Exception {
        // Set before login so the list loads the talk with status 3, refused 8 × 86400 seconds
        // ago, beyond the seven days allowed.
        answer("503").addProperty("voice_status", 3);
        answer("503").addProperty("refuse_at", System.currentTimeMillis() / 1000 - 8 * 86400);
        BaseActivity main = main();
        main.startFragment(UCKnowledgeListFragment.class);
        Activity list = AppRun.follow();
        tap(list, "未通过");
        tap(list, "高血压患者的日常饮食");
        Activity detail = AppRun.follow();
        // Past its week the talk can no longer be modified, only deleted.
        assertTrue(shown(detail, R.id.action_modify).isEmpty());
        tap(detail, R.id.action_delete);
        // The confirmation dialog's delete button.
        tap(detail, "删除");
        assertEquals(null, answer("503"));
        assertTrue(detail.isFinishing());
        // The server row is gone, the detail finishes and the list no longer shows the talk.
        assertEquals(0, shown(list, "高血压患者的日常饮食").size());
        tap(list, "录制科普");
        assertEquals(WSNewKnowledgeFragment.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void articlesSortByViewsAndOpenTheirPages() throws Exception {
        BaseActivity main = main();
        main.startFragment(UCArticleListFragment.class);
        Activity list = AppRun.follow();
        List<View> items = shown(list, R.id.item_title);
        assertEquals("冠心病患者如何运动", ((TextView) items.get(0)).getText().toString());
        tap(list, R.id.play_count);
        items = shown(list, R.id.item_title);
        // The default order puts one article first; sorting by views puts the other first.
        assertEquals("高血压的五个误区", ((TextView) items.get(0)).getText().toString());
        tap(list, "高血压的五个误区");
        Bundle args = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("args");
        // Article pages load from the test server's /web/article/ path with the article id.
        assertEquals(AppRun.server.base() + "/web/article/801", args.getString("BaseWebFragment.LoadUrl"));
    }

    @Test
    public void anEmptyArticleListOpensItsPage() throws Exception {
        List<JsonObject> articles = AppRun.server.rows("articles", "type", "1");
        // Moves every type-1 article to doctor 0 so the logged-in doctor has none; the finally
        // block gives them back to doctor 1001 even when a step fails, since other tests read the
        // same rows.
        for (JsonObject a : articles) a.addProperty("doctor_id", "0");
        Activity page;
        try {
            BaseActivity main = main();
            main.startFragment(UCArticleListFragment.class);
            page = AppRun.follow();
        } finally {
            for (JsonObject a : articles) a.addProperty("doctor_id", "1001");
        }
        Bundle args = page.getIntent().getBundleExtra("args");
        // With no articles, the activity that follows is a web page loading NO_ARTICLES_URL
        // instead of a list.
        assertEquals(WebUrls.NO_ARTICLES_URL, args.getString("BaseWebFragment.LoadUrl"));
    }

    @Test
    public void videosListTheDoctorsVideos() throws Exception {
        BaseActivity main = main();
        main.startFragment(UCVideoListFragment.class);
        Activity list = AppRun.follow();
        assertEquals(1, shown(list, "正确测量血压").size());
        tap(list, "正确测量血压");
        Bundle args = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("args");
        assertEquals(AppRun.server.base() + "/web/article/803", args.getString("BaseWebFragment.LoadUrl"));
    }
}
