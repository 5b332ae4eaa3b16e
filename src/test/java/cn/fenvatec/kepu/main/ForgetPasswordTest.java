/*
 * Resets the seeded doctor's password through ForgetPasswordFragment, started directly from the
 * login screen. openWithCode types the phone and requests a code; the tests then type the code
 * from AppRun.server.smsCode and a new password, and read the stored password back from the users
 * row. A right code with a six-character password changes it and closes the page, and the new
 * password then logs in. A wrong code or a five-character password leaves the stored value at
 * 123456.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.ResizeActivity;

import com.dalritec.core.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ForgetPasswordFragment: SMS code (act=forget_pwd), checkSMSCode, changePassword, then the password login.
 * Nothing in the app opens it, so the test starts it from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends ServerCase {
    static Activity openWithCode(String phone) throws Exception {
        BaseActivity<?> login = (BaseActivity<?>) AppRun.launch();
        // startFragment opens the fragment inside ResizeActivity, and follow returns that
        // activity.
        login.startFragment(ForgetPasswordFragment.class, ResizeActivity.class);
        Activity forget = AppRun.follow();
        AppRun.type(forget, R.id.phone_input, phone);
        AppRun.click(forget, R.id.get_code);
        return forget;
    }

    static String password() {
        return AppRun.server.rows("users", "mobile", AppRun.DOCTOR_PHONE).get(0).get("password").getAsString();
    }

    @Test
    public void aDoctorResetsThePasswordAndLogsInWithIt() throws Exception {
        Activity forget = openWithCode(AppRun.DOCTOR_PHONE);
        assertTrue(LoginTest.text(forget, R.id.get_code).endsWith("秒后重新获取"));
        AppRun.type(forget, R.id.code_input, AppRun.server.smsCode(AppRun.DOCTOR_PHONE));
        AppRun.type(forget, R.id.password_input, "newpass1");
        AppRun.idle(1000);
        assertTrue(forget.findViewById(R.id.code_result).isSelected());
        AppRun.click(forget, R.id.commit);
        assertEquals("newpass1", password());
        assertTrue(forget.isFinishing());

        Activity login = AppRun.launch();
        LoginTest.logInWithPassword(login, AppRun.DOCTOR_PHONE, "newpass1");
        assertEquals(MainActivity.class, AppRun.follow().getClass());
    }

    @Test
    public void aWrongCodeOrAShortPasswordChangesNothing() throws Exception {
        Activity forget = openWithCode(AppRun.DOCTOR_PHONE);
        String code = AppRun.server.smsCode(AppRun.DOCTOR_PHONE);
        // Five characters, one short of the six the app asks for, so commit must fail even after
        // the right code.
        AppRun.type(forget, R.id.password_input, "12345");
        // The wrong code is whichever of 0000 and 1111 differs from the real one.
        AppRun.type(forget, R.id.code_input, code.equals("0000") ? "1111" : "0000");
        AppRun.idle(1000);
        assertEquals("验证码错误，请重新输入", LoginTest.toast(forget));
        assertFalse(forget.findViewById(R.id.commit).isEnabled());

        // With the right code commit becomes clickable, and the short password is then refused
        // with a toast while the page stays open.
        AppRun.type(forget, R.id.code_input, code);
        AppRun.idle(1000);
        AppRun.click(forget, R.id.commit);
        assertEquals("密码需为6到20位", LoginTest.toast(forget));
        assertEquals("123456", password());
        assertFalse(forget.isFinishing());
    }
}
