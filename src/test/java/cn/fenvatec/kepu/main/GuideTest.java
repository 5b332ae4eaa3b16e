/*
 * Drives GuideActivity under Robolectric against the test server that ServerCase provides. It
 * pages the ViewPager and checks that the enter button appears only on the last page. It then
 * follows where a click on that button leads: the main screen when AppRun.logIn has saved a
 * session, the login screen when there is none.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide (nothing in the app opens it): three pages, "enter" on the last one routes as the splash does. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ServerCase {
    @Test
    public void theLastPageOffersEnterWhichLeadsALoggedInDoctorToTheMainScreen() throws Exception {
        // Logging in first leaves a saved session, and that session is what sends the enter click
        // to MainActivity rather than to login.
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // the pages load the drawables by their numeric ids
        assertEquals(2131230881, R.drawable.guide_page_1);
        assertEquals(2131230883, R.drawable.guide_page_3);
        pager.setCurrentItem(1);
        // On the middle page, index 1, the enter button is still hidden, though it keeps its
        // space.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.next).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.next).getVisibility());
        // Back is swallowed here, so the guide stays open and the only way on is the enter button.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        AppRun.click(guide, R.id.next);
        assertEquals(MainActivity.class, AppRun.follow().getClass());
    }

    @Test
    public void enterLeadsALoggedOutUserToTheLoginScreen() throws Exception {
        // There is no logIn in this test, so the same click on the third page, index 2, routes to
        // LoginActivity.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppRun.click(guide, R.id.next);
        assertEquals(LoginActivity.class, AppRun.follow().getClass());
    }
}
