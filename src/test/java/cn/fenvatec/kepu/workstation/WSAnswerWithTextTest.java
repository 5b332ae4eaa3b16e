/*
 * Tests of the text answer screen, with helpers the voice and knowledge tests reuse. Each test
 * reaches a text question from the list, types an answer and confirms it through dialogs found by
 * fragment tag. It then checks the answers table on the test server: one row stored, or none when
 * the doctor backs out. The checks cover the minimum length, the extra confirmation for text with
 * little punctuation, and editing a rejected answer.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.clickText;
import static cn.fenvatec.kepu.workstation.WSSteps.questionList;
import static cn.fenvatec.kepu.workstation.WSSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Answer by text: from a text question in the list to addTextAnswer, and the rules the screen checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the seed has two open text questions: 202 is skipped before 201 is answered
public class WSAnswerWithTextTest extends ServerCase {
    /**
     * The title of question 201: the stored answer in the answering test has qid 201, and skipping
     * the insomnia question lands here.
     */
    static final String FEVER = "孩子发烧38.5度需要马上去医院吗？";

    /** The shown dialog with the tag, searched through the activity's fragments and their children. */
    static DialogFragment dialog(Activity activity, String tag) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    /**
     * Depth-first search over each fragment and then its child fragments. It returns the first
     * DialogFragment whose tag equals the given one, or null if none matches anywhere. The tag
     * must not be null, since equals is called on it.
     */
    private static DialogFragment find(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && tag.equals(f.getTag())) return (DialogFragment) f;
            DialogFragment d = find(f.getChildFragmentManager(), tag);
            if (d != null) return d;
        }
        return null;
    }

    /**
     * Fails with the tag as the message when the dialog is not shown. It clicks the view with the
     * id inside the dialog's own view, then idles so the requests and follow-up dialogs started by
     * the click can finish.
     */
    static void clickIn(Activity activity, String tag, int id) {
        DialogFragment d = dialog(activity, tag);
        assertNotNull(tag, d);
        d.getView().findViewById(id).performClick();
        AppRun.idle(1500);
    }

    /** From the app's start: the home screen's text tile, the summary's answer button, the question's row. */
    static Activity openTextQuestion(String title) throws Exception {
        clickText(questionList(R.id.text), title);
        return AppRun.follow();
    }

    /**
     * Repeats the sentence until it reaches the length, then cuts to exactly that many characters;
     * for example, length 5 with "ab" gives "ababa". The sentence must not be empty, or the loop
     * never reaches the length.
     */
    static String answerOf(int length, String sentence) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) text.append(sentence);
        return text.substring(0, length);
    }

    @Test
    public void bDoctorAnswersATextQuestion() throws Exception {
        Activity answer = openTextQuestion(FEVER);
        assertEquals(FEVER, ((TextView) answer.findViewById(R.id.question)).getText().toString());
        String text = answerOf(168, "体温三十八度五时先物理降温，观察精神状态。");
        AppRun.type(answer, R.id.answer_input, text);
        // The counter shows the typed length over the 1000-character limit.
        assertEquals("168/1000", ((TextView) answer.findViewById(R.id.answer_input_count)).getText().toString());
        AppRun.click(answer, R.id.commit_action);
        clickIn(answer, "WSTextCommitConfirmDialog", R.id.ok);
        assertNotNull(dialog(answer, "WSAnswerCommitSuccessDialog"));
        // Exactly one answers row exists for the question, holding the typed text unchanged and
        // the kind "text".
        List<JsonObject> stored = AppRun.server.rows("answers", "qid", "201");
        assertEquals(1, stored.size());
        assertEquals(text, stored.get(0).get("content").getAsString());
        assertEquals("text", stored.get(0).get("kind").getAsString());
    }

    @Test
    public void aSkipGivesTheNextQuestionShortTextIsRefusedLittlePunctuationAsksAndLeavingAsks() throws Exception {
        Activity answer = openTextQuestion("长期失眠应该怎么调理？");
        AppRun.click(answer, R.id.question_pass);
        assertEquals(FEVER, ((TextView) answer.findViewById(R.id.question)).getText().toString());
        // 149 characters are refused with the minimum-length message, while 150 are accepted
        // below, so the limit lies between them.
        AppRun.type(answer, R.id.answer_input, answerOf(149, "先物理降温，"));
        AppRun.click(answer, R.id.commit_action);
        assertShows(dialog(answer, "com.dalritec.core.base.dialog.SimpleToastDialog"), "回答内容不能少于规定字数");
        // A sentence with no punctuation passes the length rule but brings up an extra
        // confirmation first; cancelling the next dialog leaves without sending.
        AppRun.type(answer, R.id.answer_input, answerOf(150, "先物理降温观察精神状态多喝水必要时服退热药"));
        AppRun.click(answer, R.id.commit_action);
        clickIn(answer, "WSAnswerCommitConfirmDialog", R.id.ok);
        clickIn(answer, "WSTextCommitConfirmDialog", R.id.cancel);
        answer.onBackPressed();
        AppRun.idle(500);
        // Back with typed text asks before giving up and leaves the screen open; no answer for 201
        // has been stored by now.
        assertShows(dialog(answer, "unnamed.ConfirmButtonsRunnable"), "确定放弃本次回答吗？");
        assertTrue(!answer.isFinishing());
        assertTrue(AppRun.server.rows("answers", "qid", "201").isEmpty());
    }

    @Test
    public void cModifyingARejectedAnswerFromItsDetailStoresTheNewText() throws Exception {
        // Goes from the user centre tab to the text answer list, filters to rejected answers, and
        // opens the question's detail, whose modify action reopens the answer screen.
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        AppRun.click(main, R.id.tab_uc);
        AppRun.click(main, R.id.text_click);
        Activity list = AppRun.follow();
        clickText(list, "未通过");
        clickText(list, "心绞痛发作时应该怎么办？");
        AppRun.click(AppRun.follow(), R.id.action_modify);
        Activity answer = AppRun.follow();
        TextView input = answer.findViewById(R.id.answer_input);
        // The answer screen opens pre-filled with the rejected answer's stored text.
        assertEquals("立即停止活动，坐下休息，舌下含服硝酸甘油。", input.getText().toString());
        String text = answerOf(160, "立即停止活动，坐下休息，舌下含服硝酸甘油；不缓解立即拨打急救电话。");
        AppRun.type(answer, R.id.answer_input, text);
        AppRun.click(answer, R.id.commit_action);
        clickIn(answer, "WSTextCommitConfirmDialog", R.id.ok);
        // Row 502 is updated in place with the new text, and its voice_status is set to 1.
        JsonObject stored = AppRun.server.rows("answers", "id", "502").get(0);
        assertEquals(text, stored.get("content").getAsString());
        assertEquals(1, stored.get("voice_status").getAsInt());
    }

    static void assertShows(DialogFragment d, String text) {
        assertNotNull(text, d);
        assertNotNull(text, withText(d.getView(), text));
    }
}
