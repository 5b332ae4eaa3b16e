/*
 * Drives the change-phone form: a phone field capped at 11 characters, a code field capped at 4
 * and a submit button, each wired to listener classes that reach back into this fragment through
 * the static accessors and wrappers at the end. requestSmsCode sends getSMSCode, and
 * startCountdown runs a one-second Timer task. The countdown value, the counting flag, the Timer
 * and the requesting guard are static, so they outlive one fragment instance, and a recreated view
 * picks up a countdown that is still running. checkSmsCode sends the entered code.
 * updateCommitState enables submit only when phone, code and codeChecked all hold, and
 * commitChangePhone then sends changePhone.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import unnamed.BindPhoneInputWatcher;
import unnamed.BindPhoneCheckCodeCallback;
import unnamed.ChangePhoneCallback;
import unnamed.ChangePhoneSmsCallback;
import unnamed.BindPhoneCodeWatcher;
import unnamed.BindPhoneCountdownTask;
import unnamed.BindPhoneGetCodeClickListener;
import unnamed.RefreshRunnable;
import unnamed.ResetCodeButtonRunnable;
import unnamed.BindPhoneSubmitClickListener;

public class UCUserBindPhoneCommitFragment extends BaseFragment<BaseFragmentPresenter> {
    // 发送过验证码短信
    private static Timer timer;
    /**
     * Seconds left, stepped down by the timer task through decrementCountdown and set back to 120
     * by startCountdown; because it is static, a new instance continues from the current value.
     */
    private static int countdown = 120;
    /**
     * True while a countdown runs; onContentViewCreated reads it to choose between resuming the
     * timer and resetting the get-code button.
     */
    private static boolean counting = false;

    // 手机号
    private String phone = "";

    // 验证码
    private String code = "";
    /**
     * Changed only from outside through setCodeChecked; it is one of the three conditions
     * updateCommitState needs before it enables submit.
     */
    private boolean codeChecked = false;

    /**
     * Blocks a second getSMSCode while one is pending; setRequesting and each onContentViewCreated
     * clear it.
     */
    private static boolean requesting = false;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot, so the inflater returns the view without adding it to
        // container.
        return inflater.inflate(R.layout.fragment_user_bind_phone_commit, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);

        // 全局设置
        createToolbar();
        setToolbarTitle(R.string.user_bind_phone_change_title);
        showToolbarNavigationIcon();

        // 手机号输入
        initPhoneInput();

        // 验证码输入
        initCodeInput();

        // 提交按钮
        initCommit();

        // 刷新界面
        if (!counting) {
            // With no countdown running, this drops any leftover Timer and posts the button reset,
            // so the get-code control shows its idle state.
            cancelCountdown();
        }
        // Cleared on every view creation, so a flag left set by an earlier instance cannot block
        // the first send on this one.
        requesting = false;
    }

    // 手机号输入
    private void initPhoneInput() {
        EditText input = (EditText) findView(R.id.phone_input);
        TextView getCode = (TextView) findView(R.id.get_code);
        if (input != null && getCode != null) {
            input.requestFocus();
            NUtils.setMaxLength(input, 11);
            input.addTextChangedListener(new BindPhoneInputWatcher(this, getCode));
            // Enabled only when no countdown runs and a phone is held; phone starts as an empty
            // string, so on a new instance the button starts disabled.
            getCode.setEnabled(!counting && phone.length() > 0);
            if (counting) {
                // Resumes ticking against the new view when the static countdown is still running;
                // countdown is not reset here, so it goes on from where it was.
                startTimer(getCode);
            }
            getCode.setOnClickListener(new BindPhoneGetCodeClickListener(this));
        }
    }

    // 开始新的验证码倒计时
    private void startCountdown() {
        TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            counting = true;
            getCode.setEnabled(false);
            // Set back to 120 before startTimer schedules the first run, which has zero delay.
            countdown = 120;
            startTimer(getCode);
        }
    }

    private void startTimer(TextView getCode) {
        // 设置定时器，每1秒改变一次控件状态，来达到定时器的效果
        if (timer != null) {
            timer.cancel();
        }
        // The Timer is static and shared by every instance; cancelling the old one first means a
        // second call does not leave two tasks ticking the shared countdown.
        timer = new Timer();
        // First run at once, then every 1000 ms; a java.util.Timer runs its tasks on its own
        // background thread, not the UI thread.
        timer.schedule(new BindPhoneCountdownTask(this, getCode), 0, 1000);
    }

    // 取消获取验证码
    private void cancelCountdown() {
        // 取消
        if (timer != null) {
            // counting is cleared only when a Timer exists; with timer null it keeps its value.
            counting = false;
            timer.cancel();
            timer = null;
        }

        // 刷新界面
        TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            // Posted through the view, so the button reset runs on the UI thread whichever thread
            // called this method.
            getCode.post(new ResetCodeButtonRunnable(this, getCode));
        }
    }

    // 验证码输入
    private void initCodeInput() {
        EditText input = (EditText) findView(R.id.code_input);
        ImageView codeResult = (ImageView) findView(R.id.code_result);
        if (input != null && codeResult != null) {
            // Limits the code to 4 characters and hides the result icon at the start.
            NUtils.setMaxLength(input, 4);
            input.addTextChangedListener(new BindPhoneCodeWatcher(this));
            codeResult.setVisibility(View.GONE);
        }
    }

    // 提交按钮
    private void initCommit() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Starts disabled; updateCommitState is the only code in this class that turns it on.
            commit.setEnabled(false);
            commit.setOnClickListener(new BindPhoneSubmitClickListener(this));
        }
    }

    // 更新提交按钮状态
    private void updateCommitState() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Example: phone "13800000000" and code "1234" with codeChecked still false leave
            // submit disabled.
            commit.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && codeChecked);
        }
    }

    // 请求手机验证码
    private void requestSmsCode() {
        // Returns silently while a send is pending; requesting stays true until
        // setRequesting(false) or the next onContentViewCreated.
        if (requesting) return;
        requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Sends the phone with a fixed act value; ChangePhoneSmsCallback handles the reply.
        params.put("act", "doctor_apply");
        request(AppCBSApi.class, "getSMSCode", params, new ChangePhoneSmsCallback(this));
    }

    // 验证验证码
    private void checkSmsCode() {
        if (!TextUtils.isEmpty(code)) {
            // An empty code sends nothing; phone is not checked here, so an empty phone is still
            // sent with a non-empty code.
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code", code);
            params.put("act", "doctor_apply");
            request(AppCBSApi.class, "checkSMSCode", params, new BindPhoneCheckCodeCallback(this));
        }
    }

    // 提交修改
    private void commitChangePhone() {
        // Sends phone and code without the act field that the two SMS requests carry;
        // ChangePhoneCallback handles the reply.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        request(AppCBSApi.class, "changePhone", params, new ChangePhoneCallback(this));
    }

    // 打开提示框
    private void showTip() {
        // Shows the tip_text_i string in a confirm dialog, and RefreshRunnable is passed as its
        // action.
        showConfirmDialog(getResString(R.string.tip_text_i), null, new RefreshRunnable(this), null);
    }

    /**
     * Static accessors for the helper listeners; setters return the value stored.
     */
    public static String getPhone(UCUserBindPhoneCommitFragment fragment) {
        return fragment.phone;
    }

    public static String setPhone(UCUserBindPhoneCommitFragment fragment, String phone) {
        return fragment.phone = phone;
    }

    public static String getCode(UCUserBindPhoneCommitFragment fragment) {
        return fragment.code;
    }

    public static String setCode(UCUserBindPhoneCommitFragment fragment, String code) {
        return fragment.code = code;
    }

    public static boolean isCodeChecked(UCUserBindPhoneCommitFragment fragment) {
        return fragment.codeChecked;
    }

    public static boolean setCodeChecked(UCUserBindPhoneCommitFragment fragment, boolean codeChecked) {
        return fragment.codeChecked = codeChecked;
    }

    public static int getCountdown() {
        return countdown;
    }

    /**
     * Post-decrement, so it returns the value before the step: with countdown at 120 the caller
     * gets 120 and countdown becomes 119.
     */
    public static int decrementCountdown() {
        return countdown--;
    }

    public static boolean isCounting() {
        return counting;
    }

    public static boolean setCounting(boolean counting) {
        UCUserBindPhoneCommitFragment.counting = counting;
        // Returns the parameter, which is the same value just stored in the static field.
        return counting;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static Timer setTimer(Timer timer) {
        UCUserBindPhoneCommitFragment.timer = timer;
        return timer;
    }

    /**
     * Apart from onContentViewCreated, this is the only way to clear the guard, so further sends
     * stay blocked until it is called with false.
     */
    public static boolean setRequesting(boolean requesting) {
        UCUserBindPhoneCommitFragment.requesting = requesting;
        return requesting;
    }

    /**
     * These static wrappers let the helper listeners and callbacks run the private steps of a
     * given instance.
     */
    public static void requestSmsCode(UCUserBindPhoneCommitFragment fragment) {
        fragment.requestSmsCode();
    }

    public static void checkSmsCode(UCUserBindPhoneCommitFragment fragment) {
        fragment.checkSmsCode();
    }

    public static void startCountdown(UCUserBindPhoneCommitFragment fragment) {
        fragment.startCountdown();
    }

    /**
     * Runs cancelCountdown, which also posts the get-code button reset.
     */
    public static void stopCountdown(UCUserBindPhoneCommitFragment fragment) {
        fragment.cancelCountdown();
    }

    public static void updateCommitButton(UCUserBindPhoneCommitFragment fragment) {
        fragment.updateCommitState();
    }

    public static void submitPhoneChange(UCUserBindPhoneCommitFragment fragment) {
        fragment.commitChangePhone();
    }

    public static void openTipDialog(UCUserBindPhoneCommitFragment fragment) {
        fragment.showTip();
    }
}
