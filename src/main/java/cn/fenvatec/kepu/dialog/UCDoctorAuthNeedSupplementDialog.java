/*
 * Shows the "needs supplement" doctor-authentication layout and fills three labels from string
 * resources. onViewCreated gives the close and supplement buttons listeners built from this
 * dialog. It then resolves the doctor name from the "DoctorName" argument, falling back to the
 * user status stored in SP, and inserts that name into label_a through formatResString. The other
 * two labels go through Html.fromHtml with an entity-padded argument. setActionCallback stores a
 * Runnable, and the static getActionCallback returns it for a given dialog instance.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.UCDoctorAuthSupplementDismissClick;
import unnamed.UCDoctorAuthSupplementRunClick;

public class UCDoctorAuthNeedSupplementDialog extends BaseDialog {

    /**
     * Shown in label_a. The value stays on the instance, so a name from an earlier onViewCreated
     * is kept if a later call finds no arguments.
     */
    private String doctorName;

    private Runnable actionCallback;
    public void setActionCallback(Runnable actionCallback) {
        this.actionCallback = actionCallback;
    }

    public static Runnable getActionCallback(UCDoctorAuthNeedSupplementDialog dialog) {
        return dialog.actionCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_auth_need_supplement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭对话框
        view.findViewById(R.id.close).setOnClickListener(new UCDoctorAuthSupplementDismissClick(this));

        // 补充信息
        View supplementBtn = view.findViewById(R.id.supplement_action);
        if (supplementBtn != null) {
            supplementBtn.setOnClickListener(new UCDoctorAuthSupplementRunClick(this));
        }

        // 获取医生姓名
        Bundle bundle = getArguments();
        // Example: when the arguments carry DoctorName, that value is used and SP is not read at
        // all.
        if (bundle != null)
            doctorName = bundle.getString("DoctorName");
        // TextUtils.isEmpty treats a missing key (null) and "" alike, so either one falls back to
        // the stored status; with no stored status the name becomes "".
        if (TextUtils.isEmpty(doctorName)) {
            UserInfoResult.UserStatusInfo userStatus =
                    SP.getInstance().getUserStatusInfo();
            doctorName = userStatus == null
                    ? "" : userStatus.getName();
        }

        // 设置标签
        TextView regStatusLabel = (TextView) view.findViewById(R.id.label_a);
        if (regStatusLabel != null) {
            regStatusLabel.setText(formatResString(R.string.tip_text_102, doctorName));
        }
        TextView markLabel = (TextView) view.findViewById(R.id.label_b);
        if (markLabel != null) {
            // The padding is seven &nbsp entities rather than plain spaces, because Html.fromHtml
            // collapses runs of ordinary whitespace.
            markLabel.setText(Html.fromHtml(formatResString(R.string.tip_text_103, " &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp ")));
        }
        TextView deptLabel = (TextView) view.findViewById(R.id.label_c);
        if (deptLabel != null) {
            deptLabel.setText(Html.fromHtml(formatResString(R.string.tip_text_104, " &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp ")));
        }
    }
}
