package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCAnswerListFragment;

import com.google.gson.JsonObject;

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
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stop();
    }

    static Activity openSummary() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        click(main, R.id.voice);
        return AppRun.follow();
    }

    @Test
    public void theSummaryOpensTheQuestionListAndAQuestionOpensTheVoiceAnswer() throws Exception {
        Activity summary = openSummary();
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
    public void anEmptyTextCategoryTabAsksForQuestionsOfTheDoctorsCategories() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        click(main, R.id.text);
        Activity summary = AppRun.follow();
        click(summary, R.id.answer_action);
        Activity list = AppRun.follow();
        clickText(list, "我的科室");
        click(list, R.id.no_data_a_action);
        JsonObject feedback = AppRun.server.rows("feedback", "doctor_id", "1001").get(0);
        assertEquals("高血压,冠心病", feedback.get("content").getAsString());
        assertEquals("2", feedback.get("position").getAsString());
    }

    @Test
    public void theSummaryExplainsThePassRateAndOpensMyAnswers() throws Exception {
        Activity summary = openSummary();
        click(summary, R.id.answer_tgl_what);
        assertNotNull(withText(summary, "回答需要审核通过后才会展示"));
        clickText(withText(summary, "我知道了").getRootView(), "我知道了");
        assertNull(withText(summary, "回答需要审核通过后才会展示"));
        click(summary, R.id.answer_mine_action);
        assertTrue(screen(AppRun.follow()) instanceof UCAnswerListFragment);
    }
}
