/*
 * Toggles playback of the finished recording based on
 * AudioPlayController.getInstance().isPlaying(). When it is not playing, the tap calls
 * playRecording; otherwise it calls stopPlayback. Taps before anything is recorded are ignored.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepRecordVHolder;

public class RecordStepToggleClickListener implements View.OnClickListener {
    final UCDoctorAuthStepRecordVHolder holder;

    public RecordStepToggleClickListener(UCDoctorAuthStepRecordVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UCDoctorAuthStepRecordVHolder.isRecorded(holder)) {
            if (!AudioPlayController.getInstance().isPlaying()) {
                holder.playRecording();
            } else {
                holder.stopPlayback();
            }
        }
    }
}
