/*
 * Walks the three registration screens against the test server: the invite code and phone step,
 * the SMS code and password step, and the doctor details step. Each step is hosted in its own
 * activity, named by the fragment extra and reached through AppRun.follow. The first test checks
 * the user row the server stores at the end; the second checks the first step's rejections and the
 * terms dialog.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.dialog.TermServiceDialog;

import com.dalritec.core.base.BaseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TermServiceClickListener;

/**
 * Registration with an invite code: RegisterFragment -> RegisterCommitFragment -> SetDoctorInfoFragment -> main.
 * Nothing in the app opens RegisterFragment, so the test starts it from the login screen as its neighbours are started.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerCase {
    static Activity openRegister() throws Exception {
        BaseActivity<?> login = (BaseActivity<?>) AppRun.launch();
        // Starts RegisterFragment in a ResizeActivity from the login screen; follow returns that
        // new host activity.
        login.startFragment(RegisterFragment.class, ResizeActivity.class);
        return AppRun.follow();
    }

    @Test
    public void aDoctorRegistersWithAnInviteCodeAndReachesTheMainScreen() throws Exception {
        String phone = "13922220001";
        Activity register = openRegister();
        AppRun.type(register, R.id.code_input, "KP2026");
        AppRun.type(register, R.id.phone_input, phone);
        // The wait lets the invite-code check reply before code_result, which is selected for a
        // valid code, is read.
        AppRun.idle(1000);
        assertTrue(register.findViewById(R.id.code_result).isSelected());
        AppRun.click(register, R.id.commit);

        Activity commit = AppRun.follow();
        assertEquals(RegisterCommitFragment.class.getName(), commit.getIntent().getStringExtra("fragment"));
        String code = AppRun.server.smsCode(phone);
        // The countdown is already running when the second screen opens, so the first step's
        // commit sent the SMS. A click during the countdown leaves the server's code unchanged and
        // shows no toast.
        assertTrue(LoginTest.text(commit, R.id.get_code).endsWith("秒后重新获取"));
        AppRun.click(commit, R.id.get_code);
        assertEquals(code, AppRun.server.smsCode(phone));
        assertNull(LoginTest.toast(commit));
        AppRun.type(commit, R.id.code_input, code);
        AppRun.type(commit, R.id.password_input, "abc");
        AppRun.idle(1000);
        AppRun.click(commit, R.id.commit);
        // Three characters fail the 6-to-20 length rule and keep the screen; abc123, at six
        // characters, is the shortest password that passes.
        assertEquals("密码需为6到20位", LoginTest.toast(commit));
        AppRun.type(commit, R.id.password_input, "abc123");
        AppRun.click(commit, R.id.commit);

        Activity info = AppRun.follow();
        assertEquals(SetDoctorInfoFragment.class.getName(), info.getIntent().getStringExtra("fragment"));
        AppRun.type(info, R.id.name_input, "周红");
        AppRun.type(info, R.id.consulting_hospital_input, "北京协和医院");
        AppRun.type(info, R.id.consulting_room_input, "眼科");
        // Commit stays disabled until a title is chosen, even with the name, hospital and room
        // typed.
        assertFalse(info.findViewById(R.id.commit).isEnabled());
        AppRun.click(info, R.id.title_input);
        // The title picker is reached through ApplyDoctorTest.pushed; its ok keeps the title the
        // picker shows, which the server later stores as medical_title.
        ApplyDoctorTest.pushed(info).findViewById(R.id.ok).performClick();
        AppRun.idle(500);
        AppRun.click(info, R.id.commit);
        assertEquals(MainActivity.class, AppRun.follow().getClass());

        JsonObject user = AppRun.server.rows("users", "mobile", phone).get(0);
        // The server row holds the password as typed, the chosen details, the inviter's label
        // taken from the invite code, and userstatus 4.
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals("周红", user.get("name").getAsString());
        assertEquals("眼科", user.get("dept2_name").getAsString());
        assertEquals("主治医师", user.get("medical_title").getAsString());
        assertEquals("【北京协和医院】张明", user.get("invit_name").getAsString());
        assertEquals(4, user.get("userstatus").getAsInt());
    }

    @Test
    public void aWrongInviteCodeOrARegisteredPhoneStopsTheFirstStepAndTheTermsOpen() throws Exception {
        Activity register = openRegister();
        AppRun.type(register, R.id.code_input, "AB1234");
        AppRun.type(register, R.id.phone_input, AppRun.DOCTOR_PHONE);
        AppRun.idle(1000);
        // An unknown invite code shows the server's message, leaves code_result unselected and
        // keeps commit disabled.
        assertEquals("邀请码无效，请核对后重新输入", LoginTest.toast(register));
        assertFalse(register.findViewById(R.id.code_result).isSelected());
        assertFalse(register.findViewById(R.id.commit).isEnabled());

        AppRun.click(register, R.id.authorize_goto);
        FragmentManager fm = ((FragmentActivity) register).getSupportFragmentManager();
        // The terms dialog is tagged with the listener class's name and loads the server's
        // /web/terms page; close removes it once the wait lets the fragment transaction run.
        TermServiceDialog terms = (TermServiceDialog) fm.findFragmentByTag(TermServiceClickListener.class.getName());
        assertTrue(shadowOf((WebView) terms.getView().findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/web/terms"));
        terms.getView().findViewById(R.id.close).performClick();
        AppRun.idle(500);
        assertNull(fm.findFragmentByTag(TermServiceClickListener.class.getName()));

        // The lower-case form of the invite code is accepted, since commit now gets as far as the
        // phone check. That check refuses an already registered number without starting a screen.
        AppRun.type(register, R.id.code_input, "kp2026");
        AppRun.idle(1000);
        AppRun.click(register, R.id.commit);
        assertEquals("该手机号已注册，请直接登录", LoginTest.toast(register));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
