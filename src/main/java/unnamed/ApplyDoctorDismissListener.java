/*
 * Reacts to a dialog's dismissal on the doctor application page by doing nothing, so closing the
 * dialog leaves the page state and views unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请备案信息页 弹窗关闭监听，不做处理
 */
public class ApplyDoctorDismissListener implements DialogInterface.OnDismissListener {
    final ApplyDoctorFragment fragment;

    public ApplyDoctorDismissListener(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
