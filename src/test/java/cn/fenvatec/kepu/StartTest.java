/*
 * Checks where a cold start lands: with no saved login the launch shows LoginActivity, and after a
 * doctor logs in, a later launch goes straight to MainActivity, so the login must persist between
 * launches.
 */
package cn.fenvatec.kepu;

import static org.junit.Assert.assertEquals;

import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerCase {
    @Test
    public void aNewUserLandsOnTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, AppRun.launch().getClass());
    }

    @Test
    public void aLoggedInDoctorLandsOnTheMainScreenAtTheNextStart() throws Exception {
        assertEquals(MainActivity.class, AppRun.logIn(AppRun.DOCTOR_PHONE).getClass());
        assertEquals(MainActivity.class, AppRun.launch().getClass());
    }
}
