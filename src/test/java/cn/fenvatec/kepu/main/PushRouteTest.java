package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WebUrls;

/** A deep link or a push tap opens yl://app/... in BrowserRouteActivity, which hands it to the right screen. */
@RunWith(RobolectricTestRunner.class)
public class PushRouteTest extends ServerCase {
    /** Opens the link as Android does for a tapped notification or link, then follows the screens it opens. */
    private static Activity open(String link) throws Exception {
        route(link);
        return AppRun.follow();
    }

    /** The screen BrowserRouteActivity hands the link to before it closes. */
    private static String route(String link) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The queue was drained just above, so the peek at the end sees the activity this router
        // starts and not one left over from logging in. The package is set so the VIEW intent
        // resolves only inside the app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity route = Robolectric.buildActivity(BrowserRouteActivity.class, view).setup().get();
        assertTrue(route.isFinishing());
        // peek leaves the intent queued, so a following AppRun.follow still starts that screen.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
    }

    private static String loadUrl(Activity activity) {
        // Web screens receive their URL in the args bundle under the BaseWebFragment.LoadUrl key.
        return activity.getIntent().getBundleExtra("args").getString("BaseWebFragment.LoadUrl");
    }

    @Test
    public void aMinePushOpensTheUserCentreTab() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        Activity main = open("yl://app/push/sys?targetId=fenvatec_mine");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_uc).isSelected());
    }

    @Test
    public void anImPushOpensTheConsultationList() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        Activity list = open("yl://app/push/im?targetId=patient_2001");
        assertEquals(ConsultationListFragment.class.getName(), WelcomeRouteTest.fragmentOf(list));
        // The IM target id travels on to the list in the args bundle under PushTargetId.
        assertEquals("patient_2001", list.getIntent().getBundleExtra("args").getString("PushTargetId"));
    }

    @Test
    public void systemPushesOpenTheirWebPages() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        String page = AppRun.server.base() + "/web/help";
        // The page is URL-encoded into pushData, and the fenvatec_hongbao target loads exactly
        // that URL in SimpleWebFragment.
        Activity hongbao = open("yl://app/push/sys?targetId=fenvatec_hongbao&pushData=" + Uri.encode(page));
        assertEquals(SimpleWebFragment.class.getName(), WelcomeRouteTest.fragmentOf(hongbao));
        assertEquals(page, loadUrl(hongbao));
        // The consult activity target is given no pushData and loads the fixed
        // WebUrls.CONSULT_ACTIVITY_URL.
        assertEquals(WebUrls.CONSULT_ACTIVITY_URL, loadUrl(open("yl://app/push/sys?targetId=fenvatec_consult_activity")));
    }

    @Test
    public void loggedOutOrWithoutTargetThePushGoesToTheLoginOrSplash() throws Exception {
        Activity login = open("yl://app/push/im?targetId=patient_2001");
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("IM", login.getIntent().getStringExtra("PushType"));
        assertEquals("patient_2001", login.getIntent().getStringExtra("PushTargetId"));
        // A sys push without a targetId goes to the splash, which then sends the logged-out user
        // on to login.
        assertEquals(WelcomeActivity.class.getName(), route("yl://app/push/sys"));
        assertEquals(LoginActivity.class, AppRun.follow().getClass());
        assertEquals(WelcomeActivity.class.getName(), route("yl://app/welcome"));
        assertEquals(WelcomeActivity.class.getName(), route("yl://app/push/default"));
    }
}
