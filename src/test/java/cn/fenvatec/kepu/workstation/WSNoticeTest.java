/*
 * Runs one flow on a logged-in doctor's session: open notice 1 with the options flag, tap its menu
 * item, check which notices the list shows by their texts, then open a listed notice and read back
 * the URL argument of its page.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notices: a notice page opened with its "all notices" menu lists the doctors' notices (type 2) and opens
 * one. No screen of the app opens a notice with that menu, so the test opens it from the home as the opener does.
 */
@RunWith(RobolectricTestRunner.class)
public class WSNoticeTest extends ServerCase {
    @Test
    public void theAllNoticesMenuListsTheDoctorsNoticesAndOneOpensItsPage() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        WSHomeFragment home = (WSHomeFragment) screen(main);
        // Opened with true, the detail page shows the all-notices menu item that the next click
        // needs.
        WSNoticeDetailFragment.openNoticeDetailWithOptions(home, AppRun.server.base() + "/web/notice/1", true);
        Activity detail = AppRun.follow();
        click(detail, R.id.menu_id_all_notice);
        Activity list = AppRun.follow();
        assertEquals(WSNoticeListActivity.class, list.getClass());
        // One notice present and one absent show that the list filters the server's notices.
        assertNotNull(withText(list.getWindow().getDecorView(), "语音问答审核标准更新"));
        assertNull(withText(list.getWindow().getDecorView(), "系统维护通知"));
        clickText(list, "11月收益已发放");
        Activity notice = AppRun.follow();
        // The list opens notice 2 in a new activity whose screen gets the page URL under the
        // BaseWebFragment.LoadUrl argument key.
        assertEquals(AppRun.server.base() + "/web/notice/2", screen(notice).getArguments().getString("BaseWebFragment.LoadUrl"));
        // Opened from the list, the page has no shown all-notices item.
        assertNull(view(notice, R.id.menu_id_all_notice));
    }
}
