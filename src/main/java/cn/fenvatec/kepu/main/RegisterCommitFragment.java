/*
 * Drives the second registration step. The user enters an SMS code (up to 4 characters) and a
 * password (up to 14), agrees to the terms, and submits them together with the phone and invite
 * code passed in as arguments. The countdown state (counting, timer, countdown, requesting) is
 * static, so it outlives any single fragment instance; when the view is rebuilt during a
 * countdown, bindCodeInput attaches a new timer to the new button. Static accessors let code
 * outside the class update the code, password, agreement and countdown fields and trigger the
 * private actions. Three server calls go out through request: getSMSCode, checkSMSCode and
 * registerStep2.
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
import unnamed.RegisterCodeWatcher;
import unnamed.RegisterCommitCallback;
import unnamed.RegisterSubmitListener;
import unnamed.RegisterCountdownTask;
import unnamed.CodeButtonUpdater;
import unnamed.PasswordWatcher;
import unnamed.PasswordVisibilityListener;
import unnamed.GetCodeClickListener;
import unnamed.RegisterCommitSmsCallback;
import unnamed.RegisterCommitInviteCodeCallback;

public class RegisterCommitFragment extends BaseFragment<BaseFragmentPresenter> {
    private String phone, code, password, inviteCode;
    private boolean agreed;
    private boolean codeReady;

    /**
     * This flag is static so a running countdown survives fragment recreation. beginCountdown sets
     * it to true. cancelCountdown clears it only when a timer exists, and setCounting can also
     * change it.
     */
    private static boolean counting = false;
    private static Timer timer = null;
    /**
     * Seconds remaining on the code button. beginCountdown resets it to 120, and each call of
     * getAndDecrementCountdown lowers it by one.
     */
    private static int countdown = 120;
    /**
     * Blocks requestSmsCode from sending a second request while one is pending. It is cleared on
     * view creation or through setRequesting.
     */
    private static boolean requesting = false;

    public RegisterCommitFragment() {
        phone = "";
        code = "";
        password = "";
        inviteCode = "";
        agreed = false;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_commit, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        showToolbarNavigationIcon();

        TextView title = (TextView) findView(R.id.wp_title);
        if (title != null) {
            title.setText(R.string.wptitle_register);
        }

        // code
        bindCodeInput();

        // password
        bindPasswordInput();

        // commit
        bindCommitButton();

        // counting down, unless a countdown is still running
        if (!counting) {
            // When no countdown is running, this clears any leftover timer and posts a button
            // refresh. A running countdown is left alone so it keeps its remaining seconds.
            cancelCountdown();
        }
        // A request flag left over from an earlier view is reset here, so it cannot block the
        // automatic code request below.
        requesting = false;

        // phone
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone", "");
            inviteCode = args.getString("invite_code", "");
        }
        if (!TextUtils.isEmpty(phone)) {
            // When the arguments supply a phone number, the first code is requested at once,
            // unless a countdown from an earlier instance is still running.
            requestCodeIfIdle();
        }
    }

    //region Public X

    public static String getPhone(RegisterCommitFragment fragment) {
        return fragment.phone;
    }

    public static String getCode(RegisterCommitFragment fragment) {
        return fragment.code;
    }

    public static String setCode(RegisterCommitFragment fragment, String code) {
        fragment.code = code;
        return code;
    }

    public static String setPassword(RegisterCommitFragment fragment, String password) {
        fragment.password = password;
        return password;
    }

    public static boolean isAgreed(RegisterCommitFragment fragment) {
        return fragment.agreed;
    }

    public static boolean setCodeReady(RegisterCommitFragment fragment, boolean codeReady) {
        return fragment.codeReady = codeReady;
    }

    public static boolean setAgreed(RegisterCommitFragment fragment, boolean agreed) {
        fragment.agreed = agreed;
        return agreed;
    }

    public static void submitRegistration(RegisterCommitFragment fragment) {
        fragment.submitRegisterStep2();
    }

    public static int getCountdown() {
        return countdown;
    }

    public static int getAndDecrementCountdown() {
        // This is a post-decrement: it returns the current value and then lowers it. A countdown
        // at 120 returns 120 and leaves 119.
        return countdown--;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static Timer setTimer(Timer timer) {
        RegisterCommitFragment.timer = timer;
        return timer;
    }

    public static boolean setCounting(boolean counting) {
        RegisterCommitFragment.counting = counting;
        return counting;
    }

    public static boolean setRequesting(boolean requesting) {
        RegisterCommitFragment.requesting = requesting;
        return requesting;
    }

    public static void updateCommitButton(RegisterCommitFragment fragment) {
        fragment.updateCommitButtonState();
    }

    public static void verifyCode(RegisterCommitFragment fragment) {
        fragment.verifyCodeInput();
    }

    public static void requestCode(RegisterCommitFragment fragment) {
        fragment.requestCodeIfIdle();
    }

    public static void startCountdown(RegisterCommitFragment fragment) {
        fragment.beginCountdown();
    }

    public static void stopCountdown(RegisterCommitFragment fragment) {
        fragment.cancelCountdown();
    }

    private void requestCodeIfIdle() {
        TextView codeBtn = (TextView) findView(R.id.get_code);
        // A null button means the view is gone, so no request is sent. A running countdown also
        // suppresses the request.
        if (!counting && codeBtn != null) {
            requestSmsCode();
        }
    }

    private void beginCountdown() {
        TextView codeBtn = (TextView) findView(R.id.get_code);
        if (codeBtn != null) {
            // The button stays disabled for the whole countdown. counting is set before
            // scheduling, so a view rebuilt in the meantime sees the countdown as active and
            // re-attaches it.
            counting = true;
            codeBtn.setEnabled(false);
            countdown = 120;
            scheduleCountdown(codeBtn);
        }
    }

    private void scheduleCountdown(@NonNull TextView txtCode) {
        // Any earlier timer is cancelled first so that only one task ticks. The new task runs at
        // once and then every 1000 ms on the Timer's own background thread.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new RegisterCountdownTask(this, txtCode), 0, 1000);
    }

    private void cancelCountdown() {
        if (timer != null) {
            // counting is cleared only when a timer exists. The button refresh below is posted in
            // both cases.
            counting = false;
            timer.cancel();
            timer = null;
        }
        TextView codeBtn = (TextView) findView(R.id.get_code);
        if (codeBtn != null) {
            // View.post queues the update onto the UI thread, so this method can be called from
            // off that thread.
            codeBtn.post(new CodeButtonUpdater(this, codeBtn));
        }
    }

    //endregion

    //region Code Input

    private void bindCodeInput() {
        EditText codeInput = (EditText) findView(R.id.code_input);
        ImageView codeResult = (ImageView) findView(R.id.code_result);
        if (codeInput != null && codeResult != null) {
            // Codes are capped at 4 characters and the field takes focus first. The result icon
            // starts hidden.
            NUtils.setMaxLength(codeInput, 4);
            codeInput.requestFocus();
            codeInput.addTextChangedListener(new RegisterCodeWatcher(this));
            codeResult.setVisibility(View.GONE);
        }

        TextView txtCode = (TextView) findView(R.id.get_code);
        if (txtCode != null) {
            // The phone is read from the arguments only later in onContentViewCreated. On a fresh
            // instance it is still empty at this point, so the button starts disabled unless the
            // view is being rebuilt.
            txtCode.setEnabled(!counting && phone.length() > 0);
            if (counting) {
                scheduleCountdown(txtCode);
            }
            txtCode.setOnClickListener(new RegisterSubmitListener(this));
        }
    }

    //endregion

    //region Password

    private void bindPasswordInput() {
        EditText passwordInput = (EditText) findView(R.id.password_input);
        ImageView passwordHint = (ImageView) findView(R.id.password_hint);
        if (passwordInput != null && passwordHint != null) {
            passwordInput.setHint(R.string.register_commit_pwd_hint);
            // The password starts as visible text. A selected hint icon marks that state.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordHint.setSelected(true);
            NUtils.setMaxLength(passwordInput, 14);
            passwordInput.addTextChangedListener(new PasswordWatcher(this));
            passwordHint.setOnClickListener(new PasswordVisibilityListener(this, passwordInput, passwordHint));
            // Matches the hint's selected state to the field: deselected when the text is masked,
            // selected otherwise. With the visible type just set above, it ends up selected.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                passwordHint.setSelected(false);
            } else {
                passwordHint.setSelected(true);
            }
        }
    }

    //endregion

    //region Commit

    private void bindCommitButton() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // The button stays disabled until updateCommitButtonState finds a code, a password and
            // agreement.
            commit.setEnabled(false);
            commit.setOnClickListener(new GetCodeClickListener(this));
        }
    }

    private void updateCommitButtonState() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // The flag starts true, and any failed check turns it off. For example, a code and a
            // password with agreed still false leave the button disabled.
            boolean enabled = true;
            if (TextUtils.isEmpty(code)) enabled = false;
            if (TextUtils.isEmpty(password)) enabled = false;
            if (!agreed) enabled = false;
            commit.setEnabled(enabled);
        }
    }

    //endregion

    //region Network

    private void requestSmsCode() {
        // Returns early while an SMS request is already pending, so repeated taps or view rebuilds
        // send only one request.
        if (requesting) return;
        requesting = true;
        Map<String, String> trans = new HashMap<>();
        trans.put("mobile", phone);
        // The same act value is sent with checkSMSCode below.
        trans.put("act", "doctor_apply");
        request(AppCBSApi.class, "getSMSCode", trans, new RegisterCommitSmsCallback(this));
    }

    private void verifyCodeInput() {
        // An empty code is never sent for checking.
        if (!TextUtils.isEmpty(code)) {
            Map<String, String> trans = new HashMap<>();
            trans.put("mobile", phone);
            trans.put("code", code);
            trans.put("act", "doctor_apply");
            request(AppCBSApi.class, "checkSMSCode", trans, new RegisterCommitInviteCodeCallback(this));
        }
    }

    /**
     * Sends the SMS code, phone, password and the invite code from the first step. It performs no
     * emptiness check of its own; the commit button is enabled only when the code and password are
     * non-empty and agreement is set.
     */
    private void submitRegisterStep2() {
        Map<String, String> trans = new HashMap<>();
        trans.put("code", code);
        trans.put("mobile", phone);
        trans.put("passwd", password);
        trans.put("invite_code", inviteCode);
        request(AppCBSApi.class, "registerStep2", trans, new RegisterCommitCallback(this));
    }

    //endregion

}
