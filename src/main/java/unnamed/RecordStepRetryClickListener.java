/*
 * On tap, asks the recording step holder to upload its recorded file again through
 * uploadRecordedFile, with no state checked first.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepRecordVHolder;

public class RecordStepRetryClickListener implements View.OnClickListener {
    final UCDoctorAuthStepRecordVHolder holder;

    public RecordStepRetryClickListener(UCDoctorAuthStepRecordVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.uploadRecordedFile();
    }
}
