/*
 * Runs MainActivity after AppRun.logIn and checks four things against the test server and
 * Robolectric. The tabs are checked against the ViewPager position, and the answer-count badge
 * against the open questions on the server. It also checks the back-press exit, and the offline
 * behaviour by swapping Robolectric's active network info. The offline test restarts the app while
 * disconnected, then restores the saved network info before the second reload so the mask can go.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import com.dalritec.core.base.BaseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfirmDialogRunnable;

/** The main screen: its two tabs, the answer-count badge, double back to exit and the no-network notices. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerCase {
    @Test
    public void theTabsSwitchPagesAndTheBadgeCountsTheOpenQuestions() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // the seed leaves 3 voice and 2 text questions open for the doctor
        assertEquals("5", WelcomeRouteTest.textOf(main, R.id.uc_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.uc_count).getVisibility());
        // The tab_uc tab shows page index 1 and tab_ws shows page 0, and the tab that was clicked
        // is the selected one.
        AppRun.click(main, R.id.tab_uc);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_uc).isSelected());
        AppRun.click(main, R.id.tab_ws);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_ws).isSelected());

        // Marks every question whose closed field is empty as closed on the server. The next click
        // on tab_uc makes the screen count again, and with zero open questions the badge is gone
        // rather than showing 0.
        for (JsonObject question : AppRun.server.rows("questions", "closed", "")) question.addProperty("closed", 1);
        AppRun.click(main, R.id.tab_uc);
        assertEquals(View.GONE, main.findViewById(R.id.uc_count).getVisibility());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinASecond() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        main.onBackPressed();
        // The first press only shows the toast and keeps the screen open; the second press
        // finishes it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineTheScreenShowsTheNoticeAndTheMaskUntilReload() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so the test can put it back at the end.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Because the session is kept, the app still reaches MainActivity while offline, and the
        // notice is a dialog tagged with the ConfirmDialogRunnable class name.
        Activity main = AppRun.launch();
        assertEquals(MainActivity.class, main.getClass());
        DialogFragment notice = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogRunnable.class.getName());
        assertTrue(WelcomeRouteTest.shows(notice.getView(), "网络连接不可用"));
        assertNotNull(((BaseActivity) main).getNetworkMask());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_ws).getVisibility());

        // A reload while still offline leaves the mask in place; only after the network is back
        // does a reload clear it to null.
        AppRun.click(main, R.id.network_error_action_reload);
        assertNotNull(((BaseActivity) main).getNetworkMask());
        shadowOf(cm).setActiveNetworkInfo(online);
        AppRun.click(main, R.id.network_error_action_reload);
        assertNull(((BaseActivity) main).getNetworkMask());
    }
}
