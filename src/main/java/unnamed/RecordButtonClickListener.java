/*
 * Toggles voice recording for the text-answer fragment. It does nothing once recording has been
 * stopped or while the recorder is unavailable. From the idle state it starts recording unless the
 * answer text is already too long, and while recording it stops.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class RecordButtonClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public RecordButtonClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (WSAnswerWithTextFragment.isRecordStopped(fragment)) {
            return;
        }

        if (!AudioRecorderManager.getInstance().isAvailable()) {
            return;
        }

        // state 0: idle, start a new recording; state 1: recording, stop it
        if (AudioRecorderManager.getInstance().getState() == 0) {
            // The limit is 1000 characters: a 999-character answer can still record, but a
            // 1000-character one gets a toast instead.
            if (WSAnswerWithTextFragment.getAnswerContent(fragment).length() >= 1000) {
                fragment.toast(fragment.getResString(R.string.ws_record_tip14));
                return;
            }
            WSAnswerWithTextFragment.startRecording(fragment);
        } else if (AudioRecorderManager.getInstance().getState() == 1) {
            WSAnswerWithTextFragment.stopRecordingIfActive(fragment);
        }
    }
}
