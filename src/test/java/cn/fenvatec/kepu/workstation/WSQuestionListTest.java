/*
 * Runs its own stub server instead of sharing one. The seed file is copied, ten voice questions
 * are added to the copy, and the copy's path is passed through a system property before AppRun
 * starts. Each test starts from login and walks the summary, list and answer screens through
 * WSSteps. It checks the texts of shown views and the rows the server keeps. The tall h2000dp
 * screen lets a whole page of rows lay out at once; the paging test narrows it so that scrolling
 * matters.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCAnswerListFragment;

import com.dalritec.core.ui.UIRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice answer summary and the question list it opens: the two tabs, the category text, a question's answer screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WSQuestionListTest {
    /** The seed's questions and ten more voice ones of the doctor's category, so that the list has two pages. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative to the working directory the tests run in; the whole seed is parsed
        // so that its questions array can be extended in place.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data/seed.json")), UTF_8)).getAsJsonObject();
        Gson gson = new Gson();
        // The added entries get ids 901 to 910, kind voice and dise 1, each with its own title;
        // with the seeded ones, this is enough for the list to need a second page.
        for (int i = 1; i <= 10; i++) {
            seed.getAsJsonArray("questions").add(gson.fromJson("{id:'" + (900 + i) + "',kind:'voice',dise:1,title:'第" + i + "问',amount:'5.00',seek_count:'1'}", JsonObject.class));
        }
        // The extended seed goes to a new temp file, and only that file's path is passed on.
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(UTF_8));
        System.setProperty("kepu.seed", file.getPath());
        AppRun.start();
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps the extended seed from staying set for test classes run
        // later in the same JVM.
        System.clearProperty("kepu.seed");
        AppRun.stop();
    }

    @Test
    public void theSummaryOpensTheQuestionListAndAQuestionOpensTheVoiceAnswer() throws Exception {
        Activity summary = summary(R.id.voice);
        assertTrue(screen(summary) instanceof WSAnswerSummaryFragment);
        assertEquals("语音回答 · 用声音传递健康", text(summary, R.id.answer_label_ys));
        click(summary, R.id.answer_action);
        Activity list = AppRun.follow();
        assertEquals("已设置：高血压、冠心病", text(list, R.id.set_category_desc));
        View all = withText(list.getWindow().getDecorView(), "糖尿病人可以吃水果吗？");
        assertNotNull(all);
        assertNull(withText(list.getWindow().getDecorView(), "血压正常了降压药可以停吗？"));
        clickText(list, "冠心病患者平时运动要注意什么？");
        Activity answer = AppRun.follow();
        assertEquals(WSAnswerWithVoiceActivity.class, answer.getClass());
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void afterAPassTheReloadedListPagesAgain() throws Exception {
        Activity list = questionList(R.id.voice);
        // More than eleven rows after scrolling means that a further page was fetched, and the
        // footer text shows that the end was reached.
        UIRecyclerView rows = scrollToEnd(list);
        int count = rows.getAdapter().getItemCount();
        assertTrue(count > 11);
        assertNotNull(withText(list, "没有更多了"));
        clickText(list, "血压多高需要开始吃降压药？");
        // Passes the opened question; back on the list, scrolling again must give one row fewer,
        // e.g. 12 rows before and 11 after.
        AppRun.click(AppRun.follow(), R.id.question_pass);
        assertEquals(count - 1, scrollToEnd(list).getAdapter().getItemCount());
    }

    /** Scrolls the shown question list down until it says there is no more, as a user does; the list. */
    static UIRecyclerView scrollToEnd(Activity list) {
        UIRecyclerView rows = find(list.getWindow().getDecorView(), UIRecyclerView.class);
        // scrollBy is called on the RecyclerView found inside the UIRecyclerView, not on the
        // wrapper itself.
        RecyclerView rv = find(rows, RecyclerView.class);
        // The first scroll returns to the top. Then five large scrolls down, each followed by a
        // 1500 idle, let each further page load and bind before the next scroll.
        rv.scrollBy(0, -100_000);
        for (int i = 0; i < 5; i++) {
            rv.scrollBy(0, 100_000);
            AppRun.idle(1500);
        }
        return rows;
    }

    /**
     * A depth-first search for the first shown view of the type, with the view itself checked
     * before its children; it returns null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void anEmptyTextCategoryTabAsksForQuestionsOfTheDoctorsCategories() throws Exception {
        Activity list = questionList(R.id.text);
        clickText(list, "我的科室");
        click(list, R.id.no_data_a_action);
        // Tapping the empty tab's action stores a feedback row for doctor 1001. The first such row
        // carries the doctor's two categories joined by a comma, and position 2.
        JsonObject feedback = AppRun.server.rows("feedback", "doctor_id", "1001").get(0);
        assertEquals("高血压,冠心病", feedback.get("content").getAsString());
        assertEquals("2", feedback.get("position").getAsString());
    }

    @Test
    public void theSummaryExplainsThePassRateAndOpensMyAnswers() throws Exception {
        Activity summary = summary(R.id.voice);
        click(summary, R.id.answer_tgl_what);
        assertNotNull(withText(summary, "回答需要审核通过后才会展示"));
        // The confirm text sits in a dialog window, so the search uses that view's root instead of
        // the activity's decor view.
        clickText(withText(summary, "我知道了").getRootView(), "我知道了");
        assertNull(withText(summary, "回答需要审核通过后才会展示"));
        click(summary, R.id.answer_mine_action);
        assertTrue(screen(AppRun.follow()) instanceof UCAnswerListFragment);
    }
}
