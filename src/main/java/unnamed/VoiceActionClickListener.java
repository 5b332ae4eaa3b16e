/*
 * Click handler for the voice-answer fragment that asks the fragment to pass on the current
 * question; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class VoiceActionClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceFragment fragment;

    public VoiceActionClickListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passQuestion();
    }
}
