/*
 * Shows a registration-success layout with an auth_goto button and a close button, each given a
 * listener built from this dialog. gotoCallback is exposed through the static getGotoCallback.
 * closeCallback is used only by onKey, which runs it when the back key arrives.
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

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WSCodeRegisterSuccessDismissClick;
import unnamed.WSCodeRegisterSuccessRunClick;

public class WSCodeRegisterSuccessDialog extends BaseDialog {

    private Runnable closeCallback;

    private Runnable gotoCallback;

    public static Runnable getGotoCallback(WSCodeRegisterSuccessDialog dialog) {
        return dialog.gotoCallback;
    }

    public void setGotoCallback(Runnable gotoCallback) {
        this.gotoCallback = gotoCallback;
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_code_register_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View gotoBtn = view.findViewById(R.id.auth_goto);
        // Both buttons are optional in the layout; a missing one is skipped.
        if (gotoBtn != null)
            gotoBtn.setOnClickListener(new WSCodeRegisterSuccessRunClick(this));

        // 关闭对话框
        View close = view.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new WSCodeRegisterSuccessDismissClick(this));
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When closeCallback is set, the back key runs it and returns true, which consumes the
        // event. With no callback set, the key falls through to BaseDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && closeCallback != null) {
            closeCallback.run();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }
}
