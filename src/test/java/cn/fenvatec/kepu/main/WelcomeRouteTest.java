/*
 * Logs the doctor in, then rewrites userstatus, authen_status and authen_resaon in the doctor's
 * server row and relaunches. For each pair of values it checks which screen the splash routes to.
 * restartWith edits the shared row in place, so the @After method puts it back. The static helpers
 * fragmentOf, textOf and the recursive shows are reused by the other test classes of this package.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;

import com.dalritec.core.base.dialog.SimpleToastDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash screen routes a logged-in doctor by the status getUserStatus gives (u/AuthRouter). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRouteTest extends ServerCase {
    @After
    public void restoreDoctor() {
        // Every test here changes the doctor's row on the server, so after each one it is reset to
        // userstatus 6 and authen_status 1.
        setStatus(6, 1);
    }

    private static void setStatus(int userStatus, int authenStatus) {
        JsonObject doctor = AppRun.server.rows("users", "mobile", AppRun.DOCTOR_PHONE).get(0);
        doctor.addProperty("userstatus", userStatus);
        doctor.addProperty("authen_status", authenStatus);
        // A fixed reason lets the fail pages be checked for it; the account fail page, for one,
        // shows its prefix followed by this text.
        doctor.addProperty("authen_resaon", "照片不清晰");
    }

    /** Starts the app again with the given status on the server (the doctor logged in while the account was normal). */
    private static Activity restartWith(int userStatus, int authenStatus) throws Exception {
        setStatus(userStatus, authenStatus);
        return AppRun.launch();
    }

    static String fragmentOf(Activity activity) {
        return activity.getIntent().getStringExtra("fragment");
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True when a TextView under the view shows the text. */
    static boolean shows(View view, String text) {
        // Searches depth first: a TextView matches if its text contains the string, a ViewGroup
        // matches if any child does, and anything else, including null, gives false.
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void aRejectedAccountOpensTheAccountFailPageWithTheReason() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        Activity page = restartWith(7, 0);
        assertEquals(AccountResultFailFragment.class.getName(), fragmentOf(page));
        // The reason line is the page's prefix followed by the authen_resaon value set above.
        assertEquals("您的账号申请未通过，原因：照片不清晰", ((TextView) page.findViewById(R.id.reason)).getText().toString());
    }

    @Test
    public void anApplicantIsRoutedByTheAuthenticationStatus() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // With userstatus 4 the splash goes by authen_status: 0 to AuthResultNone, 2 to
        // AuthResultIng, 3 to AuthResultFail with the reason, and 1 to MainActivity.
        assertEquals(AuthResultNoneFragment.class.getName(), fragmentOf(restartWith(4, 0)));
        assertEquals(AuthResultIngFragment.class.getName(), fragmentOf(restartWith(4, 2)));
        Activity fail = restartWith(4, 3);
        assertEquals(AuthResultFailFragment.class.getName(), fragmentOf(fail));
        assertTrue(shows(fail.findViewById(R.id.reason), "照片不清晰"));
        assertEquals(MainActivity.class, restartWith(4, 1).getClass());
    }

    @Test
    public void aDisabledAccountSeesTheNoticeThenTheLoginScreenLoggedOut() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // Userstatus 1 keeps the splash open with a toast dialog; the 2500 ms wait lets it move on
        // to login with the session cleared.
        Activity welcome = restartWith(1, 1);
        SimpleToastDialog tip = (SimpleToastDialog) ((FragmentActivity) welcome).getSupportFragmentManager()
                .findFragmentByTag(SimpleToastDialog.class.getName());
        assertTrue(shows(tip.getView(), "账号状态异常，即将退出"));
        AppRun.idle(2500);
        assertEquals(LoginActivity.class, AppRun.follow().getClass());
        assertFalse(SP.getInstance().isLogin());
    }

    @Test
    public void anUnknownStatusGoesToTheLoginScreen() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // The splash does not route userstatus 5, so it falls back to LoginActivity.
        assertEquals(LoginActivity.class, restartWith(5, 1).getClass());
    }
}
