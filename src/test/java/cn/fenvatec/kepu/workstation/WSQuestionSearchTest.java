/*
 * Each test logs in as the doctor and goes from a home tile through the summary and the question
 * list to the search screen. There it types a keyword and waits for suggestions. The suggestion
 * view with id text is tapped to open the matching questions, and tapping a question opens the
 * answer screen for that tile's kind.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.ResizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching questions by disease from the question list's toolbar, for voice and for text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WSQuestionSearchTest extends ServerCase {
    /**
     * Returns the search screen with the keyword typed; the 1500 idle leaves time for a suggestion
     * to show before the caller looks for it.
     */
    private static Activity searchFromTheList(int tile, String keyword) throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        click(main, tile);
        Activity summary = AppRun.follow();
        click(summary, R.id.answer_action);
        Activity list = AppRun.follow();
        click(list, R.id.search_action);
        Activity input = AppRun.follow();
        ((TextView) view(input, R.id.search_input)).setText(keyword);
        AppRun.idle(1500);
        return input;
    }

    @Test
    public void aSuggestedDiseaseListsItsQuestionsAndOneOpensTheVoiceAnswerAndAnUnknownOneSuggestsNothing() throws Exception {
        // A keyword with no match leaves no shown suggestion view; retyping on the same screen
        // then gives the disease name as the suggestion.
        Activity input = searchFromTheList(R.id.voice, "骨折");
        assertNull(view(input, R.id.text));
        ((TextView) view(input, R.id.search_input)).setText("高血");
        AppRun.idle(1500);
        assertEquals("高血压", text(input, R.id.text));
        click(input, R.id.text);
        Activity found = AppRun.follow();
        assertNotNull(withText(found.getWindow().getDecorView(), "血压正常了降压药可以停吗？"));
        clickText(found, "血压多高需要开始吃降压药？");
        assertEquals(WSAnswerWithVoiceActivity.class, AppRun.follow().getClass());
    }

    @Test
    public void aTextQuestionIsCheckedBeforeItsAnswerScreenOpens() throws Exception {
        Activity input = searchFromTheList(R.id.text, "儿童");
        click(input, R.id.text);
        Activity found = AppRun.follow();
        clickText(found, "孩子发烧38.5度需要马上去医院吗？");
        Activity answer = AppRun.follow();
        // A text question opens in a ResizeActivity that hosts the text answer fragment, while the
        // voice case opens its own activity.
        assertEquals(ResizeActivity.class, answer.getClass());
        assertEquals(WSAnswerWithTextFragment.class, screen(answer).getClass());
    }
}
