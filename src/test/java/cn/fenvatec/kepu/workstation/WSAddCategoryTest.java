/*
 * Drives the category arrangement screen from the voice question list. After each add or remove
 * click, it reads user 1's stored "dises" value on the test server to confirm the change was saved
 * at once, not on leaving. The arrange screen's result is handed back to the list by hand, and the
 * list's summary lines are then checked against the final set.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Arranging "my categories" from the question list: each change is saved, and the list shows the new set on return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WSAddCategoryTest extends ServerCase {
    /**
     * Reads the first users row with uid 1 and returns the field's JSON text, so the checks
     * compare the exact stored form, such as "[1,2,3]".
     */
    private static String dises() {
        return AppRun.server.rows("users", "uid", "1").get(0).get("dises").toString();
    }

    @Test
    public void anAddedAndARemovedCategoryAreSavedAndTheListShowsThemOnReturn() throws Exception {
        Activity list = questionList(R.id.voice);
        clickText(list, "我的科室");
        click(list, R.id.set_category_action);
        Activity arrange = AppRun.follow();
        assertNotNull(withText(arrange.getWindow().getDecorView(), "高血压"));
        clickText(arrange, "+ 糖尿病");
        // Each add appends the category's id to the stored array: [1,2,3], then [1,2,3,5] after
        // 失眠.
        assertEquals("[1,2,3]", dises());
        clickText(arrange, "+ 失眠");
        assertEquals("[1,2,3,5]", dises());
        clickText(arrange, "编辑");
        // The remove buttons appear only after 编辑; removing 高血压 turns [1,2,3,5] into [2,3,5].
        clickText(arrange, "高血压 ×");
        assertEquals("[2,3,5]", dises());
        arrange.onBackPressed();
        AppRun.idle(500);
        // Robolectric does not deliver an activity result to the caller by itself, so the list
        // gets the arrange screen's code and intent through its shadow; the idle that follows lets
        // the list reload.
        shadowOf(list).receiveResult(arrange.getIntent(), shadowOf(arrange).getResultCode(), shadowOf(arrange).getResultIntent());
        AppRun.idle(1500);
        assertEquals("已设置：冠心病、糖尿病等", text(list, R.id.set_category_desc));
        // Three categories match the three ids left in [2,3,5].
        assertEquals("共3个科室", text(list, R.id.set_category_desc_a));
    }
}
