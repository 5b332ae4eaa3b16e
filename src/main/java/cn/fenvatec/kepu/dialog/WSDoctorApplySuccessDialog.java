/*
 * Shows the doctor-application success layout with a close icon wired to a
 * WSDoctorApplySuccessDismissClick built from this dialog. The back key is intercepted only while
 * backCallback is non-null: it then runs that Runnable and returns true. Otherwise BaseDialog
 * handles the key.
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
import android.widget.ImageView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WSDoctorApplySuccessDismissClick;

public class WSDoctorApplySuccessDialog extends BaseDialog {

    private Runnable backCallback;

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_apply_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭对话框
        ImageView close = (ImageView) view.findViewById(R.id.close);
        // The close icon is optional; without it no listener is installed.
        if (close != null) {
            close.setOnClickListener(new WSDoctorApplySuccessDismissClick(this));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backCallback != null) {
            backCallback.run();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }
}
