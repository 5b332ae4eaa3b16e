/*
 * Exercises LoginActivity against the test server. The SMS path requests a code, reads it back
 * from the server and logs in, and the password path uses the long click on the login button. The
 * static helpers read the last SimpleToastDialog's message and a TextView's text, and RegisterTest
 * and ResultPagesTest reuse them. Each test checks both the screen and what the login left behind
 * in SP.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;

import com.dalritec.core.base.dialog.SimpleToastDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginLongClickListener;

/** LoginActivity: phone + SMS code (method 1), phone + password (method 0, the long click of debug builds). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerCase {
    /** The text of the toast the screen shows last, null for none. */
    static String toast(Activity activity) {
        // The toast is found by the tag SimpleToastDialog is shown under, its class name, and its
        // text sits in the fragment's arguments; with no fragment under that tag the helper
        // returns null.
        SimpleToastDialog toast = (SimpleToastDialog) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(SimpleToastDialog.class.getName());
        return toast == null ? null : toast.getArguments().getString("SimpleToastDialog.Message");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The password login of debug builds: a long click on the login button, the code field taking 24 characters. */
    static void logInWithPassword(Activity login, String phone, String password) {
        AppRun.type(login, R.id.phone_input, phone);
        ((TextView) login.findViewById(R.id.code_input)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        AppRun.type(login, R.id.code_input, password);
        new LoginLongClickListener((LoginActivity) login).onLongClick(login.findViewById(R.id.login));
        AppRun.idle(1500);
    }

    @Test
    public void aDoctorLogsInWithAnSmsCodeAndTheSessionIsKept() throws Exception {
        Activity login = AppRun.launch();
        // The get-code button stays disabled until a phone number has been typed.
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        AppRun.type(login, R.id.phone_input, AppRun.DOCTOR_PHONE);
        AppRun.click(login, R.id.get_code);
        // The regex accepts 100 to 119 followed by the resend suffix, so the countdown has
        // replaced the button's label and the button stays disabled while it runs.
        assertTrue(text(login, R.id.get_code).matches("1[01]\\d秒后重新获取"));
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        assertFalse(login.findViewById(R.id.login).isEnabled());

        // The code is read back from the server's record for this phone, so the test needs no real
        // SMS.
        AppRun.type(login, R.id.code_input, AppRun.server.smsCode(AppRun.DOCTOR_PHONE));
        AppRun.click(login, R.id.login);
        assertEquals(MainActivity.class, AppRun.follow().getClass());
        String token = AppRun.server.rows("users", "mobile", AppRun.DOCTOR_PHONE).get(0).get("token").getAsString();
        assertEquals(token, SP.getInstance().getUserAuthInfo().getToken());
    }

    @Test
    public void aWrongCodeOrPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        Activity login = AppRun.launch();
        AppRun.type(login, R.id.phone_input, AppRun.DOCTOR_PHONE);
        AppRun.click(login, R.id.get_code);
        String code = AppRun.server.smsCode(AppRun.DOCTOR_PHONE);
        // Types a code that is surely wrong: 1111 when the server chose 0000, otherwise 0000.
        AppRun.type(login, R.id.code_input, code.equals("0000") ? "1111" : "0000");
        AppRun.click(login, R.id.login);
        assertEquals("验证码错误，请重新输入", toast(login));

        logInWithPassword(login, AppRun.DOCTOR_PHONE, "1234567");
        assertEquals("账号或密码错误", toast(login));
        // Neither failure starts a screen or saves a session.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(SP.getInstance().isLogin());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCodeAndTheButtonIsFreeAgain() throws Exception {
        Activity login = AppRun.launch();
        AppRun.type(login, R.id.phone_input, "13900000009");
        AppRun.click(login, R.id.get_code);
        assertEquals("该手机号尚未注册", toast(login));
        assertEquals("获取验证码", text(login, R.id.get_code));
        assertTrue(login.findViewById(R.id.get_code).isEnabled());
        // The server keeps no code for an unregistered number, and the button gets its label back
        // and is enabled again.
        assertNull(AppRun.server.smsCode("13900000009"));
    }
}
