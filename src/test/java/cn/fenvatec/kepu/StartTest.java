package cn.fenvatec.kepu;

import static org.junit.Assert.assertEquals;

import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stop();
    }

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
