/*
 * Drives recording for the recording step through the AudioRecorderManager state: state 0 calls
 * startRecording with the stored activity, and state 1 calls stopRecording.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepRecordVHolder;

public class RecordStepStartClickListener implements View.OnClickListener {
    final UCDoctorAuthStepRecordVHolder holder;
    final Activity activity;

    public RecordStepStartClickListener(UCDoctorAuthStepRecordVHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored once a recording exists or while the recorder is unavailable; any state
        // other than 0 or 1 also does nothing.
        if (!UCDoctorAuthStepRecordVHolder.isRecorded(holder) && AudioRecorderManager.getInstance().isAvailable()) {
            if (AudioRecorderManager.getInstance().getState() == 0) {
                holder.startRecording(activity);
            } else if (AudioRecorderManager.getInstance().getState() == 1) {
                holder.stopRecording();
            }
        }
    }
}
