/*
 * Shows why a doctor application was banned. The reason text comes from the "FailText" argument,
 * and the single fail_action button gets a WSDoctorApplyBannedClick built from this dialog. The
 * back key runs backCallback when one is set. The action callback is stored and exposed through
 * the static getActionCallback.
 */
package cn.fenvatec.kepu.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WSDoctorApplyBannedClick;

public class WSDoctorApplyBannedDialog extends BaseDialog {

    private Runnable backCallback;
    public void setBackCallback(Runnable backCallback) {
        this.backCallback = backCallback;
    }

    private Runnable actionCallback;
    public void setActionCallback(Runnable actionCallback) {
        this.actionCallback = actionCallback;
    }

    public static Runnable getActionCallback(WSDoctorApplyBannedDialog dialog) {
        return dialog.actionCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_apply_banned, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取 Arguments 参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default returns "" when the key is missing, so the label is
            // cleared. With no arguments at all, the label keeps its layout text.
            String failText = bundle.getString("FailText", "");
            TextView failTextTV = (TextView) view.findViewById(R.id.fail_text);
            if (failTextTV != null) {
                failTextTV.setText(failText);
            }
        }

        // 设置确认按钮
        TextView action = (TextView) view.findViewById(R.id.fail_action);
        if (action != null) {
            action.setOnClickListener(new WSDoctorApplyBannedClick(this));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // After running backCallback, returning true consumes the back key; otherwise BaseDialog
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && backCallback != null) {
            backCallback.run();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }
}
