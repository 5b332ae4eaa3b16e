/*
 * A shared editor for one long text field of the user profile; subclasses supply the title, the
 * type value sent with the field, and the minimum and maximum lengths. The arguments Reviewing,
 * Editable and Input choose one of three modes: read-only with a reviewing menu, editable with a
 * save menu, or read-only with a tip. Tapping save runs validateInput and then shows a confirm
 * dialog whose helper classes can call back through the static saveFieldInfo and refreshStatus.
 * saveInfo posts setUserInfo using the name and doctor id from SP's status info. reloadUserInfo
 * closes the loading dialog and finishes the screen.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.NUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.DescriptionCounterWatcher;
import unnamed.SsSaveDismissListener;
import unnamed.NoopRunnable;
import unnamed.SetUserInfoCallback;
import unnamed.SsRefreshRunnable;
import unnamed.UserInfoReloadCallback;

// 特长 || 简介
public abstract class UCUserSSFragment extends BaseFragment<BaseFragmentPresenter> {

    // 可操作 || 只读
    private boolean reviewing = false;
    /**
     * Read only when reviewing is false; if both arguments are true, reviewing wins.
     */
    private boolean editable = false;

    // 输入内容
    private String input = "";

    @Override
    protected final View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Final, so every subclass shares one layout and changes only the title and the limits.
        return inflater.inflate(R.layout.fragment_user_ss, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);

        // 全局设置
        createToolbar();
        showToolbarNavigationIcon();

        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, all three keep their defaults (not reviewing, not editable, empty
            // input), which gives the read-only mode with the tip shown.
            reviewing = args.getBoolean("Reviewing", false);
            editable = args.getBoolean("Editable", false);
            input = args.getString("Input", "");
        }

        TextView tip = (TextView) findView(R.id.ss_tip);
        TextView inputCount = (TextView) findView(R.id.ss_input_count);
        EditText inputEt = (EditText) findView(R.id.ss_input);
        TextView showTv = (TextView) findView(R.id.ss_show);
        if (inputEt != null && inputCount != null) {
            // The maximum comes from the subclass: 2000 for speciality and 10000 for summary.
            NUtils.setMaxLength(inputEt, getMaxLength());
            inputEt.requestFocus();
            inputEt.addTextChangedListener(new DescriptionCounterWatcher(this, inputCount));
            // The text is set after the watcher is attached, so the watcher also receives this
            // initial text.
            inputEt.setText(input);
            // Puts the cursor at the end of the prefilled text.
            inputEt.setSelection(input.length());
        }
        if (showTv != null) {
            showTv.setText(input);
        }

        // Both views exist in every mode; only their visibility and the toolbar menu change.
        if (reviewing) {
            setToolbarMenu(R.menu.menu_reviewing_label);
            if (inputEt != null) inputEt.setVisibility(View.GONE);
            if (showTv != null) showTv.setVisibility(View.VISIBLE);
            if (tip != null) tip.setVisibility(View.GONE);
        } else {
            if (editable) {
                setToolbarMenu(R.menu.menu_save_label);
                if (inputEt != null) inputEt.setVisibility(View.VISIBLE);
                if (showTv != null) showTv.setVisibility(View.GONE);
                if (tip != null) tip.setVisibility(View.GONE);
            } else {
                setToolbarMenu(R.menu.menu_empty);
                if (inputEt != null) inputEt.setVisibility(View.GONE);
                if (showTv != null) showTv.setVisibility(View.VISIBLE);
                if (tip != null) tip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onMenuItemClick(int groupId, int itemId) {
        if (itemId == R.id.menu_id_save) {
            // Validates the input field, not the EditText, so it sees only what has been copied
            // into input.
            if (validateInput(input)) {
                // Joins two resource strings with an HTML line break and renders them with
                // Html.fromHtml.
                showConfirmDialog(Html.fromHtml(getResString(R.string.dialog_text_a2) + "<br />" + getResString(R.string.dialog_text_a21)),
                        getResString(R.string.dialog_text_b2), getResString(R.string.dialog_text_c2),
                        new SsRefreshRunnable(this), new NoopRunnable(this), new SsSaveDismissListener(this));
            }
        }
    }

    private boolean validateInput(String input) {
        // Example with a minimum of 10: null, "" or a 9-character text fail and toast tip_text_j
        // filled with 10, while 10 characters pass.
        if (!TextUtils.isEmpty(input)) {
            if (input.length() >= getMinLength()) {
                return true;
            }
        }
        toast(formatResString(R.string.tip_text_j, getMinLength()));
        return false;
    }

    private void saveInfo(String type) {
        if (validateInput(input)) {
            // If SP holds no status info, nothing is sent and no message is shown.
            UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
            if (userStatusInfo != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", userStatusInfo.getName());
                params.put("doctor_id", userStatusInfo.getDoctorId());
                // type is the value passed in, such as adept or intro, and the text goes under the
                // key context.
                params.put("type", type);
                params.put("context", input);
                request(AppCBSApi.class, "setUserInfo", params, new SetUserInfoCallback(this));
            }
        }
    }

    private void observeUserStatus() {
        // Asks SP to fetch the user info again, and UserInfoReloadCallback receives the outcome.
        SP.getInstance().fetchUserInfo(this, new UserInfoReloadCallback(this));
    }

    /**
     * The saved text is on the server and the user info fetched again: the editor closes.
     */
    public void reloadUserInfo() {
        closeSimpleLoadDialog();
        finish();
    }

    public static String getInput(UCUserSSFragment fragment) {
        return fragment.input;
    }

    public static String setInput(UCUserSSFragment fragment, String input) {
        return fragment.input = input;
    }

    public static void saveFieldInfo(UCUserSSFragment fragment, String type) {
        fragment.saveInfo(type);
    }

    public static void refreshStatus(UCUserSSFragment fragment) {
        fragment.observeUserStatus();
    }

    // 提交时的类型字段
    public abstract String getFieldType();

    // 检查字数下限
    protected abstract int getMinLength();

    // 限制字数上限
    public abstract int getMaxLength();
}
