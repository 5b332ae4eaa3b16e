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

import unnamed.DoctorAuthIncomeTipDismissClick;

/**
 * Tip dialog with one ok button.
 */
public class DoctorAuthIncomeTipDialog extends BaseDialog {
    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_doctor_auth_income_tip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView text = view.findViewById(R.id.text);
        if (text != null) {
            // Three resource strings are joined, with the middle one coloured #ff4605.
            // Html.fromHtml parses the whole result, so markup characters in any of them take
            // effect.
            String tx = getResString(R.string.uc_str_2) + "<font color='#ff4605'>" + getResString(R.string.uc_str_3) +"</font>" + getResString(R.string.uc_str_4);
            text.setText(Html.fromHtml(tx));
        }
        TextView ok = view.findViewById(R.id.ok);
        if (ok != null) ok.setOnClickListener(new DoctorAuthIncomeTipDismissClick(this));
    }
}
