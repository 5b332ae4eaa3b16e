/*
 * Runs the doctor application form: inputs for name, hospital, department, title, phone and SMS
 * code, plus an agreement link and a commit button. Each input is bound to a watcher or listener
 * that holds this fragment and, as a separate class, writes the form fields and triggers actions
 * through the public static methods at the end. The commit button is enabled only when all six
 * fields are filled and the agreement is accepted. The code countdown, its Timer and the sending
 * and submitting flags are static, so they outlive one fragment instance and carry over when the
 * view is rebuilt.
 */
package cn.fenvatec.kepu.main;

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
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.NUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.BaseFragmentPresenter;
import unnamed.NameTextWatcher;
import unnamed.ApplyDoctorPhoneWatcher;
import unnamed.ApplyDoctorAgreementClickListener;
import unnamed.ApplyDoctorSendCodeClickListener;
import unnamed.ApplyDoctorNoopRunnable;
import unnamed.ApplyDoctorRefreshRunnable;
import unnamed.ApplyDoctorDismissListener;
import unnamed.DoctorTitleUpdateListener;
import unnamed.SendCodeCallback;
import unnamed.CheckInviteCodeCallback;
import unnamed.ApplyDoctorCallback;
import unnamed.HospitalTextWatcher;
import unnamed.ApplyDoctorUserStatusCallback;
import unnamed.RoomTextWatcher;
import unnamed.TitleTextWatcher;
import unnamed.TitleSelectClickListener;
import unnamed.NameInputWatcher;
import unnamed.SubmitClickListener;
import unnamed.CountdownTask;
import unnamed.ResetButtonRunnable;

/**
 * 申请医生认证页面
 */
public class ApplyDoctorFragment extends BaseFragment<BaseFragmentPresenter> {

    /**
     * Form values start empty and are written only through the static setters; the commit button
     * and the exit prompt read them.
     */
    private String name = "";
    private String hospital = "";
    private String department = "";
    private String medicalTitle = "";
    private String phone = "";
    private String smsCode = "";
    private boolean agreed = false;
    /**
     * Static, so it is shared by every instance; it holds at most one Timer, which
     * scheduleCountdown replaces.
     */
    private static Timer countdownTimer;
    /**
     * Count of ticks left in the code countdown; startCountdown resets it to 120 and
     * decrementCountdown lowers it by one per call.
     */
    private static int countdown = 120;
    /**
     * True while a countdown is active; when the view is rebuilt, it decides whether the countdown
     * resumes or is stopped.
     */
    private static boolean codeSending = false;
    /**
     * Blocks repeat SMS code requests; it is set in sendSmsCode and cleared by setSubmitting or by
     * the next view creation.
     */
    private static boolean submitting = false;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apply_doctor_id, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // 创建顶部风格
        createToolbar();

        // 设置标题
        TextView wpTitle = (TextView) findView(R.id.wp_title);
        if (wpTitle != null) {
            wpTitle.setText(R.string.wptitle_apply_doctor_id);
        }

        // 姓名输入
        bindNameInput();

        // 所在医院输入
        bindHospitalInput();

        // 挂职科室
        bindRoomInput();

        // 医生职称
        bindTitleInput();

        // 手机号码
        bindPhoneInput();

        // 验证码
        bindCodeInput();

        // 协议链接
        bindAuthorizeLink();

        // 提交按钮
        bindCommitButton();

        // 停止计时器
        if (!codeSending) {
            // With no code being sent, any leftover timer is cancelled and the get-code button is
            // reset; with one being sent, bindPhoneInput has already rescheduled it.
            stopCountdown();
        }

        // Reset on each view creation, so a true value left from an earlier view does not block
        // sendSmsCode.
        submitting = false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, consuming the back press, only when the exit prompt is shown.
        return confirmExit();
    }

    private void bindNameInput() {
        EditText nameInput = (EditText) findView(R.id.name_input);
        if (nameInput != null) {
            nameInput.requestFocus();
            nameInput.addTextChangedListener(new NameTextWatcher(this));
        }
    }

    private void bindHospitalInput() {
        EditText consultingHospitalInput = (EditText) findView(R.id.consulting_hospital_input);
        if (consultingHospitalInput != null) {
            consultingHospitalInput.addTextChangedListener(new HospitalTextWatcher(this));
        }
    }

    private void bindRoomInput() {
        EditText consultingRoomInput = (EditText) findView(R.id.consulting_room_input);
        if (consultingRoomInput != null) {
            consultingRoomInput.addTextChangedListener(new RoomTextWatcher(this));
        }
    }

    private void bindTitleInput() {
        TextView inputTitle = (TextView) findView(R.id.title_input);
        if (inputTitle != null) {
            inputTitle.addTextChangedListener(new TitleTextWatcher(this));
            inputTitle.setOnClickListener(new TitleSelectClickListener(this, inputTitle));
        }
    }

    private void bindPhoneInput() {
        EditText phoneInput = (EditText) findView(R.id.phone_input);
        TextView getCode = (TextView) findView(R.id.get_code);
        if (phoneInput != null && getCode != null) {
            NUtils.setMaxLength(phoneInput, 11); // 手机号码
            phoneInput.addTextChangedListener(new NameInputWatcher(this, getCode));
            // Enabled only when no countdown runs and a phone value is stored; on a fresh fragment
            // the phone is empty, so the button starts disabled.
            getCode.setEnabled(!codeSending && phone.length() > 0);
            if (codeSending) {
                // A countdown left running by an earlier view is rescheduled against this view's
                // button and continues from the current count rather than from 120.
                scheduleCountdown(getCode);
            }
            getCode.setOnClickListener(new SubmitClickListener(this));
        }
    }

    private void startCountdown() {
        TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            // The flag, the disabled state and the reset to 120 all happen only when the button
            // exists; with no button, nothing changes.
            codeSending = true;
            getCode.setEnabled(false);
            countdown = 120;

            scheduleCountdown(getCode);
        }
    }

    private void scheduleCountdown(final TextView getCode) {
        // Cancelling the old Timer first keeps at most one ticking; the countdown value is not
        // reset here.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        // Ticks start at once and repeat every 1000 ms on the Timer's own background thread, not
        // the main thread, so view changes from the task need to reach the main thread.
        countdownTimer.schedule(new CountdownTask(this, getCode), 0, 1000);
    }

    private void stopCountdown() {
        // codeSending is cleared only when a timer exists; with no timer, the flag keeps its
        // value.
        if (countdownTimer != null) {
            codeSending = false;
            countdownTimer.cancel();
            countdownTimer = null;
        }

        TextView getCode = (TextView) findView(R.id.get_code);
        if (getCode != null) {
            // Posting to the button runs the reset on the main thread, whichever thread calls this
            // method.
            getCode.post(new ResetButtonRunnable(this, getCode));
        }
    }

    private void bindCodeInput() {
        EditText codeInput = (EditText) findView(R.id.code_input);
        ImageView codeResult = (ImageView) findView(R.id.code_result);
        // The length limit, watcher and hidden icon are applied only when both views exist.
        if (codeInput != null && codeResult != null) {
            NUtils.setMaxLength(codeInput, 4); // 验证码
            codeInput.addTextChangedListener(new ApplyDoctorPhoneWatcher(this, codeResult));
            codeResult.setVisibility(View.GONE); // 先隐藏验证图标
        }
    }

    private void bindAuthorizeLink() {
        TextView authorizeGoto = (TextView) findView(R.id.authorize_goto);
        if (authorizeGoto != null) {
            authorizeGoto.setOnClickListener(new ApplyDoctorAgreementClickListener(this));
        }
    }

    private void bindCommitButton() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // Starts disabled; updateCommitEnabled is the only code here that enables it.
            commit.setEnabled(false);
            commit.setOnClickListener(new ApplyDoctorSendCodeClickListener(this));
        }
    }

    private void updateCommitEnabled() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // For example, all six fields filled but agreed false keeps the button disabled;
            // whitespace counts as filled, since isEmpty checks only for null or zero length.
            commit.setEnabled(
                    !TextUtils.isEmpty(name) &&
                            !TextUtils.isEmpty(hospital) &&
                            !TextUtils.isEmpty(department) &&
                            !TextUtils.isEmpty(medicalTitle) &&
                            !TextUtils.isEmpty(phone) &&
                            !TextUtils.isEmpty(smsCode) &&
                            agreed
            );
        }
    }

    private boolean confirmExit() {
        // Any single non-empty field triggers the prompt, and the agreement flag is not
        // considered; for example, entering only a phone still prompts.
        boolean showConfirm = !TextUtils.isEmpty(name) ||
                !TextUtils.isEmpty(hospital) ||
                !TextUtils.isEmpty(department) ||
                !TextUtils.isEmpty(medicalTitle) ||
                !TextUtils.isEmpty(phone) ||
                !TextUtils.isEmpty(smsCode);
        if (showConfirm) {
            showConfirmDialog(getResString(R.string.dialog_text_y1), getResString(R.string.dialog_text_y3), getResString(R.string.dialog_text_y2),
                    new ApplyDoctorNoopRunnable(this), new ApplyDoctorRefreshRunnable(this), new ApplyDoctorDismissListener(this));
        }
        return showConfirm;
    }

    private void showTitleSelector(TextView title) {
        // A new selector is made on each call; its listener holds this fragment and the title view
        // it was opened from.
        DoctorTitleSelector selector = new DoctorTitleSelector();
        selector.setOnDoctorTitleSelectListener(new DoctorTitleUpdateListener(this, title));
        showDialog(selector);
    }

    private void sendSmsCode() {
        if (submitting) return;
        // The flag is set before the request is issued, so later calls return at once until
        // setSubmitting(false) or a new view clears it.
        submitting = true;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("act", "doctor_reg");
        request(AppCBSApi.class, "getSMSCode", params, new SendCodeCallback(this));
    }

    private void requestCheckSmsCode() {
        // An empty code sends nothing, so no check callback runs; this request sends act
        // doctor_apply, while the code request sends doctor_reg.
        if (!TextUtils.isEmpty(smsCode)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code", smsCode);
            params.put("act", "doctor_apply");
            request(AppCBSApi.class, "checkSMSCode", params, new CheckInviteCodeCallback(this));
        }
    }

    private void submitApplication() {
        // Without a connection, a toast is shown and no request is made.
        if (!hasConnectedNetwork()) {
            toast(getResString(R.string.dialog_text_m2));
            return;
        }

        // All form values are sent as stored, without trimming, with the SMS code under the key
        // code.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("hospital", hospital);
        params.put("dept", department);
        params.put("medical_title", medicalTitle);
        params.put("mobile", phone);
        params.put("code", smsCode);
        request(AppCBSApi.class, "applyDoctor", params, new ApplyDoctorCallback(this));
    }

    private void fetchUserStatus() {
        // The status is fetched through the SP singleton, with a callback that holds this
        // fragment.
        SP.getInstance().fetchUserStatus(this, new ApplyDoctorUserStatusCallback(this));
    }

    private void navigateToResult(boolean success) {
        // Success calls startActivityClearingTask for MainActivity with From set to
        // ApplyDoctorFragment.Success; failure starts RegisterResultFragment.
        if (success) {
            Bundle bundle = new Bundle();
            bundle.putString("From", "ApplyDoctorFragment.Success");
            YLApplication.getInstance().startActivityClearingTask(MainActivity.class, bundle);
        } else {
            startFragment(RegisterResultFragment.class);
        }
    }

    /**
     * These static methods let outside classes, given the fragment, set its private fields, and
     * each returns the stored value. Setting a field does not refresh the commit button, so
     * updateCommitButton has to follow for the change to take effect.
     */
    public static String setName(ApplyDoctorFragment sender, String name) {
        return sender.name = name;
    }

    public static String setHospital(ApplyDoctorFragment sender, String hospital) {
        return sender.hospital = hospital;
    }

    public static String setDepartment(ApplyDoctorFragment sender, String department) {
        return sender.department = department;
    }

    public static String setMedicalTitle(ApplyDoctorFragment sender, String medicalTitle) {
        return sender.medicalTitle = medicalTitle;
    }

    public static String setPhone(ApplyDoctorFragment sender, String phone) {
        return sender.phone = phone;
    }

    public static boolean setAgreed(ApplyDoctorFragment sender, boolean agreed) {
        return sender.agreed = agreed;
    }

    public static void updateCommitButton(ApplyDoctorFragment sender) {
        sender.updateCommitEnabled();
    }

    public static void showTitleSelector(ApplyDoctorFragment sender, TextView inputTitle) {
        sender.showTitleSelector(inputTitle);
    }

    public static void requestSmsCode(ApplyDoctorFragment sender) {
        sender.sendSmsCode();
    }

    public static void startCountdown(ApplyDoctorFragment sender) {
        sender.startCountdown();
    }

    public static void stopCountdown(ApplyDoctorFragment sender) {
        sender.stopCountdown();
    }

    public static String setSmsCode(ApplyDoctorFragment sender, String smsCode) {
        return sender.smsCode = smsCode;
    }

    public static void checkSmsCode(ApplyDoctorFragment sender) {
        sender.requestCheckSmsCode();
    }

    public static boolean isAgreed(ApplyDoctorFragment sender) {
        return sender.agreed;
    }

    public static void checkAuthStatus(ApplyDoctorFragment sender) {
        sender.fetchUserStatus();
    }

    /**
     * The countdown accessors need no instance, since this state is class-wide.
     */
    public static boolean isCodeSending() {
        return codeSending;
    }

    public static int getCountdown() {
        return countdown;
    }

    public static int decrementCountdown() {
        // Post-decrement: it returns the value before lowering it, so 120 returns 120 and leaves
        // 119.
        return countdown--;
    }

    public static Timer getCountdownTimer() {
        return countdownTimer;
    }

    public static void submitApplication(ApplyDoctorFragment sender) {
        sender.submitApplication();
    }

    public static boolean setCodeSending(boolean codeSending) {
        // Sets the class-wide flag and returns the argument, which equals the new value.
        ApplyDoctorFragment.codeSending = codeSending;
        return codeSending;
    }

    public static boolean setSubmitting(boolean submitting) {
        ApplyDoctorFragment.submitting = submitting;
        return submitting;
    }

    public static String getPhone(ApplyDoctorFragment sender) {
        return sender.phone;
    }

    public static String getSmsCode(ApplyDoctorFragment sender) {
        return sender.smsCode;
    }

    public static void navigateToResult(ApplyDoctorFragment sender, boolean success) {
        sender.navigateToResult(success);
    }

    public static Timer setCountdownTimer(Timer timer) {
        // Stores the given Timer as is; unlike scheduleCountdown, it does not cancel the previous
        // one.
        countdownTimer = timer;
        return timer;
    }
}
