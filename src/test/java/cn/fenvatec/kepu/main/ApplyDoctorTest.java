/*
 * These Robolectric tests drive the doctor application screen the way a user would, through
 * AppRun's launch, click, type and follow helpers against the ServerCase server, then check both
 * the screens and the rows the server stored. fillIn is the path both tests share: from the login
 * screen to a filled-in application whose SMS code has been requested, leaving the page in its
 * countdown state. The countdown flag and timer are static on ApplyDoctorFragment, so they outlive
 * each activity. The second test relies on that within one test, and the @After method resets it
 * between tests.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

import com.dalritec.core.base.PushFragmentContainer;
import com.dalritec.core.base.dialog.SimpleConfirmDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfirmButtonsRunnable;

/** ApplyDoctorFragment, from the login screen's "apply" action: doctor info, title, phone and SMS code, applyDoctor. */
@RunWith(RobolectricTestRunner.class)
public class ApplyDoctorTest extends ServerCase {
    /**
     * The same number is typed into the form, used to fetch the code the server sent, and used to
     * find the stored user row, so all three must match.
     */
    static final String PHONE = "13911110001";

    /** The view of the fragment pushed over the screen (DoctorTitleSelector). */
    static View pushed(Activity activity) {
        // Returns the top fragment's view of the first PushFragmentContainer found among the
        // activity's fragments.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (f instanceof PushFragmentContainer) return ((PushFragmentContainer) f).getTopFragment().getView();
        // Failing here names the cause instead of a NullPointerException later in the caller.
        throw new AssertionError("nothing pushed");
    }

    /** From the login screen's register action, the filled-in application up to the SMS code. */
    static Activity fillIn(String phone) throws Exception {
        Activity login = AppRun.launch();
        AppRun.click(login, R.id.register);
        Activity apply = AppRun.follow();
        // The followed activity is a generic host that names its fragment in the "fragment" extra,
        // so this extra is what identifies the screen.
        assertEquals(ApplyDoctorFragment.class.getName(), apply.getIntent().getStringExtra("fragment"));
        AppRun.type(apply, R.id.name_input, "陈静");
        AppRun.type(apply, R.id.consulting_hospital_input, "北京协和医院");
        AppRun.type(apply, R.id.consulting_room_input, "神经内科");
        AppRun.click(apply, R.id.title_input);
        // Confirming the selector without picking anything keeps its preselected title, which the
        // assertion below expects to be 主治医师.
        pushed(apply).findViewById(R.id.ok).performClick();
        // Gives the pushed selector time to close and hand its title to the field before the field
        // is read.
        AppRun.idle(500);
        assertEquals("主治医师", LoginTest.text(apply, R.id.title_input));
        AppRun.type(apply, R.id.phone_input, phone);
        AppRun.click(apply, R.id.get_code);
        // The label turns into a countdown only once the request is sent, and only after that does
        // the server hold a code for this phone.
        assertTrue(LoginTest.text(apply, R.id.get_code).endsWith("秒后重新获取"));
        return apply;
    }

    /**
     * Each test asks for a code of its own, and a countdown left ticking on its wall-clock timer would post to
     * this test's views while the next one starts.
     */
    @After
    public void endTheCountdown() {
        // Both are static on the fragment class, so without this reset they would carry into the
        // next test's page.
        ApplyDoctorFragment.setCodeSending(false);
        if (ApplyDoctorFragment.getCountdownTimer() != null) ApplyDoctorFragment.getCountdownTimer().cancel();
    }

    @Test
    public void aNewDoctorAppliesAndSeesTheResultPage() throws Exception {
        Activity apply = fillIn(PHONE);
        // Commit stays off until the typed code has been checked.
        assertFalse(apply.findViewById(R.id.commit).isEnabled());
        AppRun.type(apply, R.id.code_input, AppRun.server.smsCode(PHONE));
        // The code check runs after typing, so the looper is given time before code_result is
        // read; selected marks a correct code.
        AppRun.idle(1000);
        assertTrue(apply.findViewById(R.id.code_result).isSelected());
        AppRun.click(apply, R.id.commit);

        Activity result = AppRun.follow();
        assertEquals(RegisterResultFragment.class.getName(), result.getIntent().getStringExtra("fragment"));
        JsonObject user = AppRun.server.rows("users", "mobile", PHONE).get(0);
        assertEquals("陈静", user.get("name").getAsString());
        assertEquals("北京协和医院", user.get("hospital_name").getAsString());
        assertEquals("神经内科", user.get("dept2_name").getAsString());
        assertEquals("主治医师", user.get("medical_title").getAsString());
        assertEquals(1, user.get("userstatus").getAsInt());

        // the result page: "go to authentication" opens the doctor authentication, back returns to login
        assertEquals("去认证", LoginTest.text(result, R.id.commit));
        AppRun.click(result, R.id.commit);
        // The intent is only recorded, not run, so the result page stays on top for the back press
        // below.
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UCDoctorAuthFragment.class.getName(), auth.getStringExtra("fragment"));
        assertEquals("Register.Result", auth.getBundleExtra("args").getString("From"));
        result.onBackPressed();
        AppRun.idle(500);
        Activity login = AppRun.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("Register.Result", login.getIntent().getStringExtra("From"));
        // Applying stores the user on the server but does not log in.
        assertFalse(SP.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeKeepsCommitOffTheAgreementOpensAndLeavingAsksFirst() throws Exception {
        Activity apply = fillIn("13911110002");
        String code = AppRun.server.smsCode("13911110002");
        // Picks a code that surely differs from the real one: if the server's code is 0000 it
        // types 1111, otherwise 0000.
        AppRun.type(apply, R.id.code_input, code.equals("0000") ? "1111" : "0000");
        AppRun.idle(1000);
        assertEquals("验证码错误，请重新输入", LoginTest.toast(apply));
        // Shown but not selected is how code_result marks a wrong code, unlike the selected state
        // for a correct one.
        assertTrue(apply.findViewById(R.id.code_result).getVisibility() == View.VISIBLE);
        assertFalse(apply.findViewById(R.id.code_result).isSelected());
        assertFalse(apply.findViewById(R.id.commit).isEnabled());

        AppRun.click(apply, R.id.authorize_goto);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleWebFragment.class.getName(), web.getStringExtra("fragment"));
        assertTrue(web.getBundleExtra("args").getString("BaseWebFragment.LoadUrl").endsWith("/web/agreement"));

        // leaving with filled-in fields asks first; "give up" closes the page
        apply.onBackPressed();
        AppRun.idle(500);
        // The leave dialog is found by its tag, the ConfirmButtonsRunnable class name.
        SimpleConfirmDialog leave = (SimpleConfirmDialog) ((FragmentActivity) apply).getSupportFragmentManager()
                .findFragmentByTag(ConfirmButtonsRunnable.class.getName());
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the string, so both the message and
        // the give-up button are found, in hierarchy order: message first, button second.
        leave.getView().findViewsWithText(views, "放弃", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("确定放弃申请吗？已填写的信息将不会保存", ((TextView) views.get(0)).getText().toString());
        assertFalse(apply.isFinishing());
        views.get(1).performClick();
        AppRun.idle(500);
        assertTrue(apply.isFinishing());

        // the page opened again goes on with the countdown, instead of offering a new code at once
        AppRun.click(AppRun.launch(), R.id.register);
        Activity again = AppRun.follow();
        AppRun.idle(1000);
        assertTrue(LoginTest.text(again, R.id.get_code).endsWith("秒后重新获取"));
    }
}
