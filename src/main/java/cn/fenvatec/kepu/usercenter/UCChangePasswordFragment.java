/*
 * Drives the change-password screen: phone number, 4-character SMS code and new password feed the
 * mobile, code, password and passwordValid fields through helper listeners, which reach this
 * fragment's private members via the static accessors at the bottom. The "get code" button runs a
 * 120-second countdown on a java.util.Timer whose timer, counter and flags are static, so a
 * countdown outlives a recreated fragment and bindPhoneInput resumes it on the next view. Requests
 * go through request() on AppCBSApi with "getSMSCode", "checkSMSCode" and "changePassword". The
 * commit button enables only when all three text fields are non-empty and passwordValid is true.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.NUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.BaseFragmentPresenter;
import unnamed.UCChangePasswordCallback;
import unnamed.ChangePasswordTextWatcher;
import unnamed.CountdownTimerTask;
import unnamed.GetCodeResetRunnable;
import unnamed.InviteCodeCallback;
import unnamed.NewPasswordTextWatcher;
import unnamed.PasswordVisibilityClickListener;
import unnamed.PhoneCodeTextWatcher;
import unnamed.ChangePasswordSendCodeClickListener;
import unnamed.SmsCodeCallback;
import unnamed.ChangePasswordSubmitClickListener;

/**
 * 修改密码
 */
@SuppressWarnings("WeakerAccess")
public class UCChangePasswordFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * Static so a running countdown survives the fragment being destroyed and recreated; at most
     * one Timer is kept, since startTimer cancels the old one before replacing it.
     */
    private static Timer timer = null;
    /**
     * Seconds left on the code button; reset to 120 by startCountdown and decremented through
     * decrementCountdown.
     */
    private static int countdown = 120;
    private static boolean inCountdown = false;
    /**
     * Guards requestSmsCode against a second request while one is in flight.
     */
    private static boolean requestingCode = false;

    /**
     * Empty strings rather than null, so mobile.length() in bindPhoneInput and the
     * TextUtils.isEmpty checks work before any input arrives.
     */
    private String mobile = "";
    private String code = "";
    private String password = "";

    private boolean passwordValid = false;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();

        setToolbarTitle(R.string.setting_change_pwd_title);
        showToolbarNavigationIcon();

        // Phone input is bound first, so its watcher and any prefilled number exist before the
        // other fields and the commit button are set up.
        bindPhoneInput();
        bindCodeInput();
        bindPasswordInput();
        bindCommitButton();

        // 重置相关状态
        if (!inCountdown) {
            // With no countdown running, this cancels any leftover timer and posts the button
            // reset; a live countdown is left alone, because bindPhoneInput has already restarted
            // its timer on the new view.
            stopCountdown();
        }
        // Cleared on every new view, so a request that never cleared the flag cannot block the
        // code button forever.
        requestingCode = false;
    }

    /**
     * 绑定手机号码输入框
     */
    private void bindPhoneInput() {
        TextView phoneInput = (TextView) findView(R.id.phone_input);
        TextView getCode = (TextView) findView(R.id.get_code);
        if (phoneInput != null && getCode != null) {
            phoneInput.requestFocus();
            // The watcher is attached before setText below, so it also receives the prefilled
            // number.
            phoneInput.addTextChangedListener(new ChangePasswordTextWatcher(this, getCode));

            UserInfoResult.UserStatusInfo statusInfo = SP.getInstance().getUserStatusInfo();
            if (null != statusInfo) phoneInput.setText(statusInfo.getMobile());

            // Reads the mobile field right after the prefill, so the button's initial state
            // depends on what the watcher stored; during a countdown it stays disabled regardless.
            getCode.setEnabled(!inCountdown && mobile.length() > 0);
            if (inCountdown) {
                // Resumes ticking on this new view without resetting countdown, so the remaining
                // seconds carry over.
                startTimer(getCode);
            }

            getCode.setOnClickListener(new ChangePasswordSendCodeClickListener(this));
        }
    }

    /**
     * 对获取验证码 textView 执行倒计时
     */
    private void startCountdown() {
        TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            inCountdown = true;
            getCode.setEnabled(false);
            // Reset only here; resuming via bindPhoneInput keeps the current value.
            countdown = 120;
            startTimer(getCode);
        }
    }

    /**
     * 计时器
     */
    private void startTimer(TextView getCode) {
        // Cancelling first ensures only one CountdownTimerTask updates the button at a time.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // Zero delay and a 1000 ms period, so the first tick runs immediately and then once per
        // second on the Timer's own thread.
        timer.schedule(new CountdownTimerTask(this, getCode), 0, 1000);
    }

    /**
     * 停止计时器，并恢复 获取验证码 textView 到初始状态
     */
    private void stopCountdown() {
        // inCountdown is cleared only when a timer existed; with no timer the flag keeps its
        // value.
        if (timer != null) {
            inCountdown = false;
            timer.cancel();
            timer = null;
        }

        TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            // View.post queues the reset onto the UI thread, so it runs there whichever thread
            // calls this method.
            getCode.post(new GetCodeResetRunnable(this, getCode));
        }
    }

    /**
     * 绑定验证码输入框
     */
    private void bindCodeInput() {
        EditText codeInput = (EditText) findView(R.id.code_input);
        ImageView codeResult = (ImageView) findView(R.id.code_result);
        if (codeInput != null && codeResult != null) {
            // Limits the code to 4 characters, matching the checks PhoneCodeTextWatcher triggers.
            NUtils.setMaxLength(codeInput, 4);
            codeInput.addTextChangedListener(new PhoneCodeTextWatcher(this));

            // The check-result icon starts hidden on every new view.
            codeResult.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定密码输入框
     */
    private void bindPasswordInput() {
        EditText passwordInput = (EditText) findView(R.id.password_input);
        ImageView passwordHint = (ImageView) findView(R.id.password_hint);
        if (passwordInput != null && passwordHint != null) {
            // 初始提示
            passwordInput.setHint(R.string.forget_password_pwd_hint);
            // The password starts shown in plain text, and the eye icon is selected to match.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordHint.setSelected(true);

            // 最大长度控制
            NUtils.setMaxLength(passwordInput, 14);

            // 监听
            passwordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
            passwordHint.setOnClickListener(new PasswordVisibilityClickListener(this, passwordInput, passwordHint));
            int inputType = passwordInput.getInputType();
            // Re-syncs the icon with the current input type: hidden-password type deselects it,
            // anything else selects it. Right after the setup above the type is the visible
            // variant, so it stays selected.
            if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                passwordHint.setSelected(false);
            } else {
                passwordHint.setSelected(true);
            }
        }
    }

    /**
     * 绑定提交按钮
     */
    private void bindCommitButton() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Starts disabled; only updateCommitEnabled turns it on.
            commit.setEnabled(false);
            commit.setOnClickListener(new ChangePasswordSubmitClickListener(this));
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCommitEnabled() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Example: mobile and code filled, password typed but passwordValid false, so the
            // button stays disabled.
            commit.setEnabled(!TextUtils.isEmpty(mobile)
                    && !TextUtils.isEmpty(code)
                    && !TextUtils.isEmpty(password)
                    && passwordValid);
        }
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // The flag is static and stays set until setRequestingCode(false) or the next
        // onContentViewCreated, so repeated taps send one request.
        if (requestingCode) return;
        requestingCode = true;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        // Sends act "forget_pwd", the same value checkSmsCode uses.
        parameters.put("act", "forget_pwd");
        request(AppCBSApi.class, "getSMSCode", parameters, new SmsCodeCallback(this));
    }

    /**
     * 检验验证码
     */
    private void checkSmsCode() {
        // An empty code sends nothing, so clearing the field makes no server call.
        if (!TextUtils.isEmpty(code)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("code", code);
            params.put("act", "forget_pwd");
            request(AppCBSApi.class, "checkSMSCode", params, new InviteCodeCallback(this));
        }
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("mobile", mobile);
        parameters.put("code", code);
        // The new password goes under the key "passwd"; nothing is validated here, as the commit
        // button's enabled state is the only gate.
        parameters.put("passwd", password);
        request(AppCBSApi.class, "changePassword", parameters, new UCChangePasswordCallback(this));
    }

    /**
     * Static accessors for the helper listeners; setters return the value stored.
     */
    public static String getMobile(UCChangePasswordFragment fragment) {
        return fragment.mobile;
    }

    public static String setMobile(UCChangePasswordFragment fragment, String mobile) {
        return fragment.mobile = mobile;
    }

    public static String getCode(UCChangePasswordFragment fragment) {
        return fragment.code;
    }

    public static String setCode(UCChangePasswordFragment fragment, String code) {
        return fragment.code = code;
    }

    public static String setPassword(UCChangePasswordFragment fragment, String password) {
        return fragment.password = password;
    }

    public static boolean isPasswordValid(UCChangePasswordFragment fragment) {
        return fragment.passwordValid;
    }

    public static boolean setPasswordValid(UCChangePasswordFragment fragment, boolean passwordValid) {
        return fragment.passwordValid = passwordValid;
    }

    public static int getCountdown() {
        return countdown;
    }

    public static int decrementCountdown() {
        // Post-decrement: with countdown at 120 this returns 120 and leaves 119, so callers see
        // the value before the tick.
        return countdown--;
    }

    public static boolean isInCountdown() {
        return inCountdown;
    }

    public static boolean setInCountdown(boolean inCountdown) {
        UCChangePasswordFragment.inCountdown = inCountdown;
        return inCountdown;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static Timer setTimer(Timer timer) {
        UCChangePasswordFragment.timer = timer;
        return timer;
    }

    public static boolean setRequestingCode(boolean requestingCode) {
        UCChangePasswordFragment.requestingCode = requestingCode;
        return requestingCode;
    }

    public static void callUpdateCommitEnabled(UCChangePasswordFragment fragment) {
        fragment.updateCommitEnabled();
    }

    public static void callRequestSmsCode(UCChangePasswordFragment fragment) {
        fragment.requestSmsCode();
    }

    public static void callCheckSmsCode(UCChangePasswordFragment fragment) {
        fragment.checkSmsCode();
    }

    public static void callStartCountdown(UCChangePasswordFragment fragment) {
        fragment.startCountdown();
    }

    public static void callStopCountdown(UCChangePasswordFragment fragment) {
        fragment.stopCountdown();
    }

    public static void callChangePassword(UCChangePasswordFragment fragment) {
        fragment.changePassword();
    }
}
