/*
 * Shows a doctor-application failure. The reason comes from the "FailText" argument, and the close
 * and fail_action buttons are wired to WSDoctorApplyFailClick and WSDoctorApplyFailAltClick, each
 * built from this dialog. Both backCallback and actionCallback are exposed through static getters,
 * and only actionCallback has a setter. The back key runs backCallback when it is non-null.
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

import unnamed.WSDoctorApplyFailAltClick;
import unnamed.WSDoctorApplyFailClick;

public class WSDoctorApplyFailDialog extends BaseDialog {

    private Runnable backCallback;

    private Runnable actionCallback;
    public void setActionCallback(Runnable actionCallback) {
        this.actionCallback = actionCallback;
    }

    public static Runnable getBackCallback(WSDoctorApplyFailDialog dialog) {
        return dialog.backCallback;
    }

    public static Runnable getActionCallback(WSDoctorApplyFailDialog dialog) {
        return dialog.actionCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_apply_fail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取 Arguments 参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            String failText = bundle.getString("FailText", "");
            TextView failTextTV = (TextView) view.findViewById(R.id.fail_text);
            // fail_text is used without a null check, so the layout must contain it whenever
            // arguments are present. A missing "FailText" key shows "".
            failTextTV.setText(failText);
        }

        // 关闭对话框
        view.findViewById(R.id.close).setOnClickListener(new WSDoctorApplyFailClick(this));

        // 设置确认按钮
        view.findViewById(R.id.fail_action).setOnClickListener(new WSDoctorApplyFailAltClick(this));
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A non-null backCallback is run and consumes the back key by returning true; otherwise
        // BaseDialog handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && backCallback != null) {
            backCallback.run();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }
}
