/*
 * On tap, calls resetRecord on the recording step holder, but only when isRecorded reports an
 * existing recording; otherwise nothing happens.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepRecordVHolder;

public class RecordStepSubmitClickListener implements View.OnClickListener {
    final UCDoctorAuthStepRecordVHolder holder;

    public RecordStepSubmitClickListener(UCDoctorAuthStepRecordVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UCDoctorAuthStepRecordVHolder.isRecorded(holder)) {
            holder.resetRecord();
        }
    }
}
