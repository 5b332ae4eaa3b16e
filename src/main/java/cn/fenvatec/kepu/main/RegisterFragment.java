/*
 * Handles the first registration step. It collects an invite code (up to 6 characters), a phone
 * number (up to 11) and agreement to the terms, and enables commit only when all three are
 * present. Watchers and click listeners are built around this fragment. Static accessors let code
 * outside the class read and set the invite code, phone and agreement, and trigger the button
 * refresh, the invite-code check and the step-one submission. The server receives checkInviteCode
 * with only the invite code, and registerStep1 with the invite code and phone.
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
import cn.fenvatec.kepu.api.AppCBSApi;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.NUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.InviteCodeWatcher;
import unnamed.RegisterApplyDoctorClickListener;
import unnamed.PhoneWatcher;
import unnamed.RegisterActionClickListener;
import unnamed.TermServiceClickListener;
import unnamed.RegisterInviteCodeCallback;
import unnamed.RegisterCallback;

public class RegisterFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * Both fields start empty, so the commit button stays disabled until the user fills them.
     */
    private String inviteCode, phone;
    private boolean agreed;

    public RegisterFragment() {
        inviteCode = "";
        phone = "";
        agreed = false;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        showToolbarNavigationIcon();

        TextView title = (TextView) findView(R.id.wp_title);
        if (title != null) {
            title.setText(R.string.wptitle_register);
        }

        // invite code
        bindCodeInput();

        // register code
        bindRegisterCode();

        // phone
        bindPhoneInput();

        // commit
        bindCommitButton();

        // authorize goto
        bindAuthorizeLink();
    }

    //region Public X

    public static String getInviteCode(RegisterFragment fragment) {
        return fragment.inviteCode;
    }

    public static String setInviteCode(RegisterFragment fragment, String inviteCode) {
        fragment.inviteCode = inviteCode;
        return inviteCode;
    }

    public static String getPhone(RegisterFragment fragment) {
        return fragment.phone;
    }

    public static String setPhone(RegisterFragment fragment, String phone) {
        fragment.phone = phone;
        return phone;
    }

    public static boolean isAgreed(RegisterFragment fragment) {
        return fragment.agreed;
    }

    public static boolean setAgreed(RegisterFragment fragment, boolean agreed) {
        fragment.agreed = agreed;
        return agreed;
    }

    public static void updateCommitButton(RegisterFragment fragment) {
        fragment.updateCommitButtonState();
    }

    public static void checkInviteCode(RegisterFragment fragment) {
        fragment.checkInviteCode2();
    }

    public static void submitStep1(RegisterFragment fragment) {
        fragment.submitRegisterStep1();
    }

    //endregion

    //region Code Input

    private void bindCodeInput() {
        EditText codeInput = (EditText) findView(R.id.code_input);
        ImageView codeHint = (ImageView) findView(R.id.code_result);
        if (codeInput != null && codeHint != null) {
            // Invite codes are capped at 6 characters, and this field takes focus first. Its
            // result icon starts hidden.
            NUtils.setMaxLength(codeInput, 6);
            codeInput.requestFocus();
            codeInput.addTextChangedListener(new InviteCodeWatcher(this, codeHint));
            codeHint.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Register Code

    private void bindRegisterCode() {
        TextView registerCode = (TextView) findView(R.id.register_code);
        if (registerCode != null) {
            registerCode.setOnClickListener(new RegisterApplyDoctorClickListener(this));
        }
    }

    //endregion

    //region Phone Input

    private void bindPhoneInput() {
        EditText phoneInput = (EditText) findView(R.id.phone_input);
        ImageView phoneHint = (ImageView) findView(R.id.phone_result);
        if (phoneInput != null && phoneHint != null) {
            // Phone input is capped at 11 characters, and its result icon starts hidden.
            NUtils.setMaxLength(phoneInput, 11);
            phoneInput.addTextChangedListener(new PhoneWatcher(this));
            phoneHint.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Commit

    private void bindCommitButton() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // The button starts disabled; only updateCommitButtonState enables it.
            commit.setEnabled(false);
            commit.setOnClickListener(new RegisterActionClickListener(this));
        }
    }

    private void updateCommitButtonState() {
        TextView commit = (TextView) findView(R.id.commit);
        if (commit != null) {
            // The flag starts true, and any failed check turns it off. For example, a filled
            // invite code with an empty phone keeps the button disabled, even with agreement set.
            boolean enabled = true;
            if (TextUtils.isEmpty(phone)) enabled = false;
            if (TextUtils.isEmpty(inviteCode)) enabled = false;
            if (!agreed) enabled = false;
            commit.setEnabled(enabled);
        }
    }

    //endregion

    //region Authorize Link

    private void bindAuthorizeLink() {
        TextView authorizeGoto = (TextView) findView(R.id.authorize_goto);
        if (authorizeGoto != null) {
            authorizeGoto.setOnClickListener(new TermServiceClickListener(this));
        }
    }

    //endregion

    //region Network

    private void checkInviteCode2() {
        // Empty invite codes are not sent to the server.
        if (!TextUtils.isEmpty(inviteCode)) {
            Map<String, String> trans = new HashMap<>();
            trans.put("invite_code", inviteCode);
            request(AppCBSApi.class, "checkInviteCode", trans, new RegisterInviteCodeCallback(this));
        }
    }

    /**
     * Performs no checks of its own. The commit button is enabled only when the phone and invite
     * code are non-empty and agreement is set.
     */
    private void submitRegisterStep1() {
        Map<String, String> trans = new HashMap<>();
        trans.put("invite_code", inviteCode);
        trans.put("mobile", phone);
        request(AppCBSApi.class, "registerStep1", trans, new RegisterCallback(this));
    }

    //endregion
}
