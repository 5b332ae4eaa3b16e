/*
 * Inflates the hospital-grade layout and wires no views of its own. onKey runs backCallback and
 * consumes the back key when that field is non-null. Every other key, and the back key when there
 * is no callback, is left to BaseDialog.
 */
package cn.fenvatec.kepu.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

public class WSHospitalGradeDialog extends BaseDialog {

    private Runnable backCallback;

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_hospital_grade, container, false);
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
