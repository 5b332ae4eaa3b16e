/*
 * Shows the "supplement failed" layout with a close button and a supplement button, each given a
 * listener constructed from this dialog. setActionCallback stores a Runnable, and the static
 * getActionCallback hands it back for a given instance. Nothing in the class runs that Runnable
 * itself.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.UCDoctorAuthSupplementFailDismissClick;
import unnamed.UCDoctorAuthSupplementFailRunClick;

public class UCDoctorAuthSupplementFailDialog extends BaseDialog {

    private Runnable actionCallback;
    public void setActionCallback(Runnable actionCallback) {
        this.actionCallback = actionCallback;
    }

    public static Runnable getActionCallback(UCDoctorAuthSupplementFailDialog dialog) {
        return dialog.actionCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_auth_supplement_fail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭对话框
        view.findViewById(R.id.close).setOnClickListener(new UCDoctorAuthSupplementFailDismissClick(this));

        // 补充信息
        View supplementBtn = view.findViewById(R.id.supplement_action);
        // The supplement button may be absent from the layout, and then only the close listener is
        // installed. The close view is looked up without a null check, so it must exist.
        if (supplementBtn != null) {
            supplementBtn.setOnClickListener(new UCDoctorAuthSupplementFailRunClick(this));
        }
    }
}
