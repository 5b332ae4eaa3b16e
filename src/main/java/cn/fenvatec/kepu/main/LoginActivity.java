/*
 * Drives a phone-number login screen with an SMS code button, a 120-second resend countdown and a
 * login button. Listener, timer-task and callback objects are created with this activity and reach
 * its private state through the public static accessors. The countdown timer, its running flag and
 * the SMS-in-flight flag are static, so they outlast the activity and are picked up again when the
 * screen is rebuilt. Each incoming intent may carry a "From" extra that makes the screen show one
 * of three account notices before login.
 */
package cn.fenvatec.kepu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.dialog.WSDoctorApplyBannedDialog;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.NUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.BaseFragmentPresenter;
import unnamed.SoftKeyboardResizer;
import unnamed.Logger;
import unnamed.ApplyDoctorClickListener;
import unnamed.LoginSmsCallback;
import unnamed.LoginCallback;
import unnamed.LoginWithCodeCallback;
import unnamed.BannedDialogDismissTask;
import unnamed.BannedDialogDismissRunner;
import unnamed.LoginInputWatcher;
import unnamed.LoginSubmitListener;
import unnamed.LoginCountdownTask;
import unnamed.CodeButtonResetRunnable;
import unnamed.LoginCodeWatcher;
import unnamed.LoginSendCodeListener;
import unnamed.LoginLongClickListener;
import unnamed.DevToolOpenListener;
import unnamed.AuthRouter;

public class LoginActivity extends BaseActivity<BaseFragmentPresenter>
{
    private String phone = "";
    private String verifyCode = "";

    /**
     * Static so a countdown keeps its timer and remaining seconds across activity recreation;
     * initPhoneInput restarts ticking from the saved value.
     */
    private static Timer countdownTimer;
    private static boolean isCounting = false;
    private static int countdownSeconds = 120;

    /**
     * Blocks duplicate SMS requests until it is cleared through setSmsRequesting, onCreate or
     * onNewIntent.
     */
    private static boolean smsRequesting = false;

    // Accessors used by the listeners, tasks and callbacks of this screen
    public static String getPhone(LoginActivity activity)
    {
        return activity.phone;
    }

    public static String setPhone(LoginActivity activity, String phone)
    {
        activity.phone = phone;
        return phone;
    }

    public static Timer setCountdownTimer(Timer timer)
    {
        countdownTimer = timer;
        return timer;
    }

    public static boolean isCounting()
    {
        return isCounting;
    }

    public static boolean setCounting(boolean counting)
    {
        isCounting = counting;
        return counting;
    }

    public static int getCountdownSeconds()
    {
        return countdownSeconds;
    }

    public static String setVerifyCode(LoginActivity activity, String verifyCode)
    {
        activity.verifyCode = verifyCode;
        return verifyCode;
    }

    public static void refreshLoginButton(LoginActivity activity)
    {
        activity.updateLoginButtonState();
    }

    public static boolean setSmsRequesting(boolean requesting)
    {
        smsRequesting = requesting;
        return requesting;
    }

    public static Timer getCountdownTimer()
    {
        return countdownTimer;
    }

    public static void sendSmsCode(LoginActivity activity)
    {
        activity.requestSmsCode();
    }

    // Returns the current value, then counts down by one second
    public static int decrementCountdown()
    {
        // Post-decrement: with 120 left the caller gets 120 and the field becomes 119.
        return countdownSeconds--;
    }

    public static void submitCodeLogin(LoginActivity activity)
    {
        activity.loginWithCode();
    }

    public static void submitPasswordLogin(LoginActivity activity)
    {
        activity.loginWithPassword();
    }

    public static void beginCountdown(LoginActivity activity)
    {
        activity.startCountdown();
    }

    public static void endCountdown(LoginActivity activity)
    {
        activity.stopCountdown();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SoftKeyboardResizer.attach(this);
        setContentView(R.layout.activity_login);

        TextView title = (TextView) findViewById(R.id.wp_title);
        if (title != null) title.setVisibility(View.GONE);

        initPhoneInput();
        initCodeInput();
        initLoginButton();
        initDevPanel();

        // A request left in flight by a previous instance would otherwise keep new requests
        // blocked forever.
        smsRequesting = false;
        // Runs after initPhoneInput and resets the code button, unless a countdown rescheduled
        // there is still running.
        if (!isCounting)
        {
            stopCountdown();
        }

        View register = findViewById(R.id.register);
        if (register != null) register.setOnClickListener(new ApplyDoctorClickListener(this));

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent always cancels any running countdown and unblocks SMS requests before the
        // notices are checked.
        stopCountdown();
        smsRequesting = false;
        handleIntent(intent);
    }

    @Override
    protected void onKeyboardOpened()
    {
        View regContainer = findViewById(R.id.register_container);
        if (regContainer != null) regContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onKeyboardClosed()
    {
        View regContainer = findViewById(R.id.register_container);
        if (regContainer != null) regContainer.setVisibility(View.VISIBLE);
    }

    private void handleIntent(Intent intent)
    {
        // Only the first matching notice is shown: shot-off, then banned, then reject.
        if (!showShotOffDialog(intent))
        {
            if (!showBannedDialog(intent))
            {
                showRejectDialog(intent);
            }
        }
    }

    // 初始化手机号输入
    private void initPhoneInput()
    {
        EditText input = (EditText) findViewById(R.id.phone_input);
        TextView codeButton = (TextView) findViewById(R.id.get_code);

        if (input != null && codeButton != null)
        {
            // Limits the phone number to 11 characters.
            NUtils.setMaxLength(input, 11);
            input.addTextChangedListener(new LoginInputWatcher(this, codeButton));
            // The code button is usable only with a non-empty number and no countdown; "13"
            // enables it, "" does not.
            codeButton.setEnabled(!isCounting && phone.length() > 0);
            if (isCounting)
            {
                // Unlike startCountdown this does not reset the seconds, so a screen rebuilt with
                // 57 seconds left continues from 57.
                scheduleCountdown(codeButton);
            }
            codeButton.setOnClickListener(new LoginSubmitListener(this));
        }
    }

    // 开始倒计时
    private void startCountdown()
    {
        TextView codeButton = (TextView) findViewById(R.id.get_code);
        if (codeButton != null)
        {
            isCounting = true;
            codeButton.setEnabled(false);
            // A new countdown always starts from the full 120 seconds.
            countdownSeconds = 120;

            scheduleCountdown(codeButton);
        }
    }

    private void scheduleCountdown(TextView codeButton)
    {
        // Cancelling first ensures only one timer ticks the shared seconds; two timers would count
        // down twice as fast.
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
        }

        countdownTimer = new Timer();
        // Delay 0 gives the first tick immediately, then one every 1000 ms.
        countdownTimer.schedule(new LoginCountdownTask(this, codeButton), 0, 1000);
    }

    // 停止倒计时
    private void stopCountdown()
    {
        if (countdownTimer != null)
        {
            // The running flag is cleared only when a timer exists; the button reset below is
            // queued either way.
            isCounting = false;
            countdownTimer.cancel();
            countdownTimer = null;
        }

        TextView codeButton = (TextView) findViewById(R.id.get_code);
        if (codeButton != null)
        {
            // Posting queues the reset on the main thread, where the code button must be updated.
            codeButton.post(new CodeButtonResetRunnable(this, codeButton));
        }
    }

    // 初始化验证码输入
    private void initCodeInput()
    {
        EditText input = (EditText) findViewById(R.id.code_input);
        if (input != null)
        {
            NUtils.setMaxLength(input, 4);
            if (Logger.isDebuggable())
            {
                // Set after the 4-character limit, so debuggable builds end up accepting up to 24
                // characters.
                NUtils.setMaxLength(input, 24);
            }
            input.addTextChangedListener(new LoginCodeWatcher(this));
        }
    }

    // 初始化登录按钮
    private void initLoginButton()
    {
        TextView loginButton = (TextView) findViewById(R.id.login);
        if (loginButton != null)
        {
            loginButton.setEnabled(false);
            // The login button's click handler is this listener; the long-click handler below
            // exists only in debuggable builds.
            loginButton.setOnClickListener(new LoginSendCodeListener(this));

            if (Logger.isDebuggable())
            {
                loginButton.setOnLongClickListener(new LoginLongClickListener(this));
            }
        }
    }

    private void initDevPanel()
    {
        View container = findViewById(R.id.dev_container);
        if (container != null)
        {
            // The developer panel is hidden in release builds and shown otherwise.
            container.setVisibility(Logger.isReleaseBuild() ? View.GONE : View.VISIBLE);
        }

        View devAction = findViewById(R.id.dev_action);
        if (devAction != null)
        {
            devAction.setOnClickListener(new DevToolOpenListener(this));
        }
    }

    private void updateLoginButtonState()
    {
        TextView loginButton = (TextView) findViewById(R.id.login);
        if (loginButton != null)
        {
            // Login needs both fields filled, for example phone "13" and code "1" enables it,
            // while an empty code disables it.
            loginButton.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode));
        }
    }

    // 请求短信验证码
    private void requestSmsCode()
    {
        // Returning early here means taps during an outstanding request send nothing.
        if (smsRequesting) return;
        smsRequesting = true;

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("act", "login");
        request(AppCBSApi.class, "getSMSCode", params, new LoginSmsCallback(this));
    }

    // 执行密码登录
    private void loginWithPassword()
    {
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        // The password login reuses the code field as the password and sends method "0"; the code
        // login sends method "1".
        params.put("password", verifyCode);
        params.put("method", "0");
        request(AppCBSApi.class, "login", params, new LoginCallback(this));
    }

    // 执行验证码登录
    private void loginWithCode()
    {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", verifyCode);
        params.put("method", "1");
        request(AppCBSApi.class, "login", params, new LoginWithCodeCallback(this));
    }

    private boolean showShotOffDialog(Intent intent)
    {
        boolean show = false;
        String text = getString(R.string.dialog_text_m4);

        if (intent != null && "YLApplication.ShotOff".equals(intent.getStringExtra("From")))
        {
            show = true;
            text = intent.getStringExtra("Msg");
        }

        if (show)
        {
            // A matching intent with a missing or empty "Msg" falls back to the default text.
            if (TextUtils.isEmpty(text)) text = getString(R.string.dialog_text_m4);
            showConfirmDialog(text, getString(R.string.dialog_text_m3), null, null);
        }

        return show;
    }

    private boolean showBannedDialog(Intent intent)
    {
        boolean show = false;
        String text = getString(R.string.dialog_text_m5);

        if (intent != null && "YLApplication.Banned".equals(intent.getStringExtra("From")))
        {
            show = true;
            text = intent.getStringExtra("Msg");
        }

        if (show)
        {
            if (TextUtils.isEmpty(text)) text = getString(R.string.dialog_text_m5);
            Bundle bundle = new Bundle();
            // The message is formatted into the dialog_text_i string before being handed to the
            // dialog.
            bundle.putString("FailText", getString(R.string.dialog_text_i, text));
            WSDoctorApplyBannedDialog bannedDialog = new WSDoctorApplyBannedDialog();
            bannedDialog.setArguments(bundle);
            bannedDialog.setBackCallback(new BannedDialogDismissTask(this, bannedDialog));
            bannedDialog.setActionCallback(new BannedDialogDismissRunner(this, bannedDialog));
            bannedDialog.show(getSupportFragmentManager(), "WSDoctorApplyBannedDialog");
        }

        return show;
    }

    private boolean showRejectDialog(Intent intent)
    {
        boolean show = false;
        String text = getString(R.string.dialog_text_m6);

        if (intent != null && "YLApplication.Reject".equals(intent.getStringExtra("From")))
        {
            show = true;
            text = intent.getStringExtra("Msg");
        }

        if (show)
        {
            if (TextUtils.isEmpty(text)) text = getString(R.string.dialog_text_m6);
            // The reject notice is not a dialog; it routes to the account-failure screen with the
            // message.
            AuthRouter.routeToAccountFail(this, text);
        }

        return show;
    }
}
