/*
 * Checks how a session ends. A token changed on the server makes the next launch land on
 * LoginActivity with a confirm dialog and no saved session. Banned or rejected accounts get their
 * notice or page at login. dialog() finds a DialogFragment by its tag in the support fragment
 * manager.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfirmDialogRunnable;

/** A reply with code 400, 401 or 402 ends the session and opens the login screen with its notice. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest extends ServerCase {
    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aDoctorLoggedInElsewhereIsSentToTheLoginScreenWithTheServersNotice() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // Replacing the token on the server makes the token saved at login stale, so the app's
        // next request with it is refused.
        AppRun.server.rows("users", "mobile", AppRun.DOCTOR_PHONE).get(0).addProperty("token", "another-device");
        Activity login = AppRun.launch();
        assertEquals(LoginActivity.class, login.getClass());
        // The notice dialog is tagged with the ConfirmDialogRunnable class name, and shows
        // searches its views for the server's text.
        assertTrue(WelcomeRouteTest.shows(dialog(login, ConfirmDialogRunnable.class.getName()).getView(),
                "您的账号已在其他设备登录或登录已失效，请重新登录"));
        assertFalse(SP.getInstance().isLogin());
    }

    @Test
    public void aBannedDoctorSeesTheBannedNoticeOnTheLoginScreen() throws Exception {
        Activity login = AppRun.logIn("13800000002");
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(WelcomeRouteTest.shows(dialog(login, "WSDoctorApplyBannedDialog").getView(),
                "登录失败：您的账号因违反平台规范已被封禁，如有疑问请联系客服"));
    }

    @Test
    public void aRejectedDoctorIsShownTheAccountFailPage() throws Exception {
        // The rejected account's page is identified by the fragment extra of its host activity.
        Activity page = AppRun.logIn("13800000003");
        assertEquals(AccountResultFailFragment.class.getName(), WelcomeRouteTest.fragmentOf(page));
        assertTrue(WelcomeRouteTest.shows(page.findViewById(R.id.reason), "执业证书照片不清晰"));
    }
}
