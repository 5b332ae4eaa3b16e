/*
 * Shows a user-status tip with a close icon and two alternative buttons, auth_goto and auth_ing.
 * Only one of the two is made visible, chosen by the authentication status read from SP. Tapping
 * close or auth_goto passes this dialog to the matching listener. The back key runs gotoCallback
 * when one is set. closeCallback is only stored here and exposed through the static
 * getCloseCallback.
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
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.UCUserStatusTryTipDismissClick;
import unnamed.UCUserStatusTryTipRunClick;

public class UCUserStatusTryTipDialog extends BaseDialog {

    private Runnable closeCallback;
    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    private Runnable gotoCallback;
    public void setGotoCallback(Runnable gotoCallback) {
        this.gotoCallback = gotoCallback;
    }

    public static Runnable getCloseCallback(UCUserStatusTryTipDialog dialog) {
        return dialog.closeCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_user_status_try_tip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭对话框
        ImageView close = (ImageView) view.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new UCUserStatusTryTipDismissClick(this));
        }

        TextView gotoBtn = (TextView) view.findViewById(R.id.auth_goto);
        if (gotoBtn != null)
            gotoBtn.setOnClickListener(new UCUserStatusTryTipRunClick(this));
        // auth_ing gets no click listener; it is only shown or hidden below.
        TextView ingBtn = (TextView) view.findViewById(R.id.auth_ing);

        // 用户状态
        UserInfoResult.UserStatusInfo userStatus =
                SP.getInstance().getUserStatusInfo();
        // With no stored status, neither button's visibility is changed, so both keep their layout
        // defaults.
        if (userStatus != null) {
            int authStatus = userStatus.getAuthenStatus();
            // 状态为 0 或 3 时显示去认证按钮
            if (authStatus == 0 || authStatus == 3) {
                if (gotoBtn != null) gotoBtn.setVisibility(View.VISIBLE);
                if (ingBtn != null) ingBtn.setVisibility(View.GONE);
            } else {
                if (gotoBtn != null) gotoBtn.setVisibility(View.GONE);
                if (ingBtn != null) ingBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key runs gotoCallback, not closeCallback, and returns true so the key is
        // consumed. Without gotoCallback the key goes to BaseDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && gotoCallback != null) {
            gotoCallback.run();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }
}
