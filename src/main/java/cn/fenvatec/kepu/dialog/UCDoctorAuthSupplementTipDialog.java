/*
 * Shows the "supplement tip" layout. Its one action button is wired to a listener built from this
 * dialog, and label_b is filled with HTML that combines three string resources. The stored action
 * callback can be read through the static getActionCallback.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.UCDoctorAuthSupplementTipRunClick;

public class UCDoctorAuthSupplementTipDialog extends BaseDialog {

    private Runnable actionCallback;
    public void setActionCallback(Runnable actionCallback) {
        this.actionCallback = actionCallback;
    }

    public static Runnable getActionCallback(UCDoctorAuthSupplementTipDialog dialog) {
        return dialog.actionCallback;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_auth_supplement_tip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 补充信息
        View actionBtn = view.findViewById(R.id.supplement_action);
        if (actionBtn != null) {
            actionBtn.setOnClickListener(new UCDoctorAuthSupplementTipRunClick(this));
        }

        TextView markLabel = (TextView) view.findViewById(R.id.label_b);
        if (markLabel != null) {
            String c112 = getResString(R.string.tip_text_112);
            String c113 = getResString(R.string.tip_text_113);
            // tip_text_112 and tip_text_113 are wrapped in font tags (#ff4400 and #ab2825) and
            // then passed as the two arguments to tip_text_111, so Html.fromHtml colours only
            // those inserted pieces. Any markup characters inside the resources are parsed as HTML
            // too.
            markLabel.setText(Html.fromHtml(formatResString(R.string.tip_text_111,
                    "<font color='#ff4400'>" + c112 + "</font>", "<font color='#ab2825'>" + c113 + "</font>")));
        }
    }
}
