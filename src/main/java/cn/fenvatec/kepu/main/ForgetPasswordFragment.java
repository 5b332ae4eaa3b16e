/*
 * Password reset by SMS: the user enters a phone number, requests a code, enters the code for
 * checking by the server, types a new password and commits. The commit button is enabled only when
 * phone, code and password are non-empty and the code was verified; server calls go through
 * request with AppCBSApi and callback objects that hold this fragment. A Timer-driven 120-second
 * countdown locks the get-code button. Timer, countdown, codeSending and submitting are static, so
 * they outlive a single fragment instance and a reopened screen resumes a running countdown. The
 * static accessors expose the private state and steps to the watchers, listeners and callbacks.
 */
package cn.fenvatec.kepu.main;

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

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.NUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.BaseFragmentPresenter;
import unnamed.ChangePasswordCallback;
import unnamed.ForgetPasswordCheckCodeCallback;
import unnamed.CodeInputWatcher;
import unnamed.ForgetPasswordCountdownTask;
import unnamed.ForgetPasswordPhoneWatcher;
import unnamed.ForgetPasswordSmsCallback;
import unnamed.PasswordTextWatcher;
import unnamed.PasswordVisibilityToggleListener;
import unnamed.ResetCodeRunnable;
import unnamed.SendCodeClickListener;
import unnamed.ForgetPasswordSubmitClickListener;

public class ForgetPasswordFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * One Timer at a time: startTimer cancels any previous one before replacing it, and
     * stopCountdown sets it back to null.
     */
    private static Timer timer;
    /**
     * True from startCountdown until stopCountdown finds a live timer; while true the get-code
     * button stays disabled.
     */
    private static boolean codeSending;
    /**
     * Guards against overlapping SMS code requests: set when a request is sent, and reset to false
     * whenever the view is built.
     */
    private static boolean submitting;
    /**
     * Seconds left on the get-code button; only startCountdown resets it to 120, startTimer does
     * not.
     */
    private static int countdown = 120;

    private String phone = "";
    private String code = "";
    private String password = "";
    /**
     * False until set through setCodeVerified; updateCommitState requires it to be true.
     */
    private boolean codeVerified = false;

    public static String getPhone(ForgetPasswordFragment fragment) {
        return fragment.phone;
    }

    public static String setPhone(ForgetPasswordFragment fragment, String phone) {
        fragment.phone = phone;
        return phone;
    }

    public static Timer setTimer(Timer timer) {
        ForgetPasswordFragment.timer = timer;
        return timer;
    }

    public static boolean setCodeVerified(ForgetPasswordFragment fragment, boolean codeVerified) {
        fragment.codeVerified = codeVerified;
        return codeVerified;
    }

    public static boolean setCodeSending(boolean codeSending) {
        ForgetPasswordFragment.codeSending = codeSending;
        return codeSending;
    }

    public static String setCode(ForgetPasswordFragment fragment, String code) {
        fragment.code = code;
        return code;
    }

    public static void refreshCommitState(ForgetPasswordFragment fragment) {
        fragment.updateCommitState();
    }

    public static boolean setSubmitting(boolean submitting) {
        ForgetPasswordFragment.submitting = submitting;
        return submitting;
    }

    public static String setPassword(ForgetPasswordFragment fragment, String password) {
        fragment.password = password;
        return password;
    }

    public static void sendSmsCode(ForgetPasswordFragment fragment) {
        fragment.requestSmsCode();
    }

    public static boolean isCodeSending() {
        return codeSending;
    }

    public static int getCountdown() {
        return countdown;
    }

    public static String getCode(ForgetPasswordFragment fragment) {
        return fragment.code;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static void checkSmsCode(ForgetPasswordFragment fragment) {
        fragment.verifySmsCode();
    }

    // returns the value before decrementing
    public static int decrementCountdown() {
        return countdown--;
    }

    public static void submitNewPassword(ForgetPasswordFragment fragment) {
        fragment.changePassword();
    }

    public static void beginCountdown(ForgetPasswordFragment fragment) {
        fragment.startCountdown();
    }

    public static void endCountdown(ForgetPasswordFragment fragment) {
        fragment.stopCountdown();
    }

    public static boolean isCodeVerified(ForgetPasswordFragment fragment) {
        return fragment.codeVerified;
    }

    /**
     * The password is changed: back to the screen that opened this one.
     */
    public void onResetSuccess() {
        finish();
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();

        final TextView wpt = (TextView) findView(R.id.wp_title);
        if (wpt != null) {
            wpt.setText(R.string.wptitle_forget_pwd);
        }

        bindPhoneInput();
        bindCodeInput();
        bindPasswordInput();
        bindCommitButton();

        // stop countdown unless a send is still counting down
        if (!codeSending) {
            stopCountdown();
        }

        // Clearing the guard here means a new screen can always request a code, even if the static
        // flag was left set earlier.
        submitting = false;
    }

    private void bindPhoneInput() {
        final EditText phoneInput = (EditText) findView(R.id.phone_input);
        final TextView getCode = (TextView) findView(R.id.get_code);
        if (phoneInput != null && getCode != null) {
            phoneInput.requestFocus();
            NUtils.setMaxLength(phoneInput, 11);
            phoneInput.addTextChangedListener(new ForgetPasswordPhoneWatcher(this, getCode));
            // On a new instance phone is empty, so the button starts disabled until a phone number
            // is entered.
            getCode.setEnabled(!codeSending && phone.length() > 0);
            if (codeSending) {
                // A countdown still running from an earlier instance is reattached to this
                // screen's button and continues from the current countdown value.
                startTimer(getCode);
            }
            getCode.setOnClickListener(new SendCodeClickListener(this));
        }
    }

    private void startCountdown() {
        final TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            // The flag is set, the button disabled and the count reset before the first tick,
            // which the timer fires immediately.
            codeSending = true;
            getCode.setEnabled(false);
            countdown = 120;
            startTimer(getCode);
        }
    }

    private void startTimer(TextView getCode) {
        if (timer != null) timer.cancel();
        timer = new Timer();
        // With delay 0 and a period of 1000 ms, the first tick runs at once and then one per
        // second, so a fresh count of 120 lasts about two minutes; ticks run on the Timer's own
        // thread, not on the UI thread.
        timer.schedule(new ForgetPasswordCountdownTask(this, getCode), 0L, 1000L);
    }

    private void stopCountdown() {
        // codeSending is cleared only when a timer exists; with no timer the flag keeps its value.
        if (timer != null) {
            codeSending = false;
            timer.cancel();
            timer = null;
        }

        final TextView getCode = (TextView) findView(R.id.get_code);
        // post queues the reset to run on the UI thread through the button.
        if (getCode != null) {
            // 恢复初始
            getCode.post(new ResetCodeRunnable(this, getCode));
        }
    }

    private void bindCodeInput() {
        final EditText codeInput = (EditText) findView(R.id.code_input);
        final ImageView codeHint = (ImageView) findView(R.id.code_result);
        if (codeInput != null && codeHint != null) {
            NUtils.setMaxLength(codeInput, 4);
            codeInput.addTextChangedListener(new CodeInputWatcher(this));
            // The code result icon starts hidden on every new view.
            codeHint.setVisibility(View.GONE);
        }
    }

    private void bindPasswordInput() {
        final EditText pwdInput = (EditText) findView(R.id.password_input);
        final ImageView pwdHint = (ImageView) findView(R.id.password_hint);
        if (pwdInput != null && pwdHint != null) {
            pwdInput.setHint(R.string.forget_password_pwd_hint);
            // The password field starts as visible text, with the visibility icon selected to
            // match.
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdHint.setSelected(true);
            NUtils.setMaxLength(pwdInput, 14);

            pwdInput.addTextChangedListener(new PasswordTextWatcher(this));

            pwdHint.setOnClickListener(new PasswordVisibilityToggleListener(this, pwdInput, pwdHint));

            // 根据pwdInput判断密码显示小图标
            int inputType = pwdInput.getInputType();
            // The icon is deselected only for input type 129; any other type, including the
            // visible-password type set above, leaves it selected.
            if (inputType == 129) {
                pwdHint.setSelected(false);
            } else {
                pwdHint.setSelected(true);
            }
        }
    }

    private void bindCommitButton() {
        final TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Commit starts disabled on every new view; within this class only updateCommitState
            // enables it.
            commit.setEnabled(false);
            commit.setOnClickListener(new ForgetPasswordSubmitClickListener(this));
        }
    }

    private void updateCommitState() {
        final TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Example: with phone, code and password all filled but the code not yet verified,
            // commit stays disabled.
            commit.setEnabled(
                    !TextUtils.isEmpty(phone)
                            && !TextUtils.isEmpty(code)
                            && !TextUtils.isEmpty(password)
                            && codeVerified
            );
        }
    }

    private void requestSmsCode() {
        // A second call is dropped while a request is marked in progress.
        if (submitting) return;
        submitting = true;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("act", "forget_pwd");
        // The phone goes to getSMSCode as "mobile" with act "forget_pwd"; the countdown is not
        // started here.
        request(AppCBSApi.class, "getSMSCode", params, new ForgetPasswordSmsCallback(this));
    }

    private void verifySmsCode() {
        // An empty code is never sent for checking.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("act", "forget_pwd");
        request(AppCBSApi.class, "checkSMSCode", params, new ForgetPasswordCheckCodeCallback(this));
    }

    private void changePassword() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("passwd", password);
        // There is no in-progress guard here, unlike requestSmsCode, so each call sends its own
        // request.
        request(AppCBSApi.class, "changePassword", params, new ChangePasswordCallback(this));
    }
}
