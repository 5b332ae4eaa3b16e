/*
 * Drives recording on the voice-answer fragment from a single button. Nothing happens once the
 * recording is finished or the shared recorder is unavailable, and recorder states other than 0
 * and 1 are ignored. State 0 starts a recording only when a network connection exists, then hides
 * the pass container and records event 210015; without a network it toasts a message instead.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class VoiceAnswerClickListener implements View.OnClickListener {

    final WSAnswerWithVoiceFragment fragment;

    public VoiceAnswerClickListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!WSAnswerWithVoiceFragment.isRecordFinished(fragment)) {
            if (AudioRecorderManager.getInstance().isAvailable()) {
                if (AudioRecorderManager.getInstance().getState() == 0) {
                    if (SP.getInstance().isNetworkConnected()) {
                        fragment.startRecord();
                        View container = fragment.findView(R.id.question_pass_container);
                        if (container != null) {
                            container.setVisibility(View.GONE);
                        }
                        fragment.trackEvent("210015");
                    } else {
                        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
                    }
                } else if (AudioRecorderManager.getInstance().getState() == 1) {
                    // State 1 runs the same three steps, in the same order, as
                    // VoicePlaybackStartTask, which runs after the stopwatch times out.
                    fragment.stopRecordIfActive();
                    fragment.updatePassButton();
                    fragment.checkRecordAndNext();
                }
            }
        }
    }
}
