/*
 * Logs in seeded accounts whose status on the test server leads to a notice or a result page. It
 * checks each page's text, where its buttons and back lead, and that no session is left in SP. The
 * applicant tests edit authen_status in the server's row before logging in, so one account serves
 * both pages.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.WSDoctorApplyBannedDialog;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result pages a login leads to (AccountResultFail, AuthResultNone) and the login screen's block notices. */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest extends ServerCase {
    @Test
    public void aBannedOrRejectedDoctorIsToldWhyAtLogin() throws Exception {
        // The banned account never leaves LoginActivity; its notice comes as a dialog tagged
        // WSDoctorApplyBannedDialog.
        Activity banned = AppRun.logIn("13800000002");
        assertEquals(LoginActivity.class, banned.getClass());
        WSDoctorApplyBannedDialog dialog = (WSDoctorApplyBannedDialog) ((FragmentActivity) banned).getSupportFragmentManager()
                .findFragmentByTag("WSDoctorApplyBannedDialog");
        assertEquals("登录失败：您的账号因违反平台规范已被封禁，如有疑问请联系客服",
                ((TextView) dialog.getView().findViewById(R.id.fail_text)).getText().toString());

        Activity rejected = AppRun.logIn("13800000003");
        assertEquals(AccountResultFailFragment.class.getName(), rejected.getIntent().getStringExtra("fragment"));
        // The reason line joins the page's fixed prefix with the rejection reason the server
        // sends.
        assertEquals("您的账号申请未通过，原因：您的医生申请未通过审核：执业证书照片不清晰", LoginTest.text(rejected, R.id.reason));
        assertFalse(SP.getInstance().isLogin());
    }

    @Test
    public void anApplicantNotYetAuthenticatedIsSentToAuthenticateOrBackToLogin() throws Exception {
        AppRun.server.rows("users", "mobile", "13800000004").get(0).addProperty("authen_status", 0);
        Activity none = AppRun.logIn("13800000004");
        assertEquals(AuthResultNoneFragment.class.getName(), none.getIntent().getStringExtra("fragment"));
        AppRun.click(none, R.id.commit);
        // The auth screen's intent is taken off the queue here, so the later follow starts the
        // login screen and not that screen.
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UCDoctorAuthFragment.class.getName(), auth.getStringExtra("fragment"));

        // The wait lets back finish before the login screen it starts is followed, and the session
        // is cleared on the way.
        none.onBackPressed();
        AppRun.idle(500);
        assertEquals(LoginActivity.class, AppRun.follow().getClass());
        assertFalse(SP.getInstance().isLogin());
    }

    @Test
    public void anApplicantUnderReviewGoesBackToLogin() throws Exception {
        AppRun.server.rows("users", "mobile", "13800000004").get(0).addProperty("authen_status", 2);
        Activity ing = AppRun.logIn("13800000004");
        assertEquals(AuthResultIngFragment.class.getName(), ing.getIntent().getStringExtra("fragment"));
        ing.onBackPressed();
        AppRun.idle(500);
        Activity login = AppRun.follow();
        // The login screen is told where it came from through the From extra.
        assertEquals("Auth.Result", login.getIntent().getStringExtra("From"));
        assertFalse(SP.getInstance().isLogin());
    }
}
