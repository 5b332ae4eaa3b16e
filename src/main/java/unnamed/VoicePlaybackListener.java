/*
 * Stopwatch listener for the voice-answer fragment that reacts only to a timeout. 200 ms after it,
 * the listener posts VoicePlaybackStartTask, which stops recording, updates the pass button and
 * checks the recording. Reset, tick and countdown are ignored, and a null view skips the timeout
 * step.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class VoicePlaybackListener implements StopwatchListener {

    final WSAnswerWithVoiceFragment fragment;
    final TextView view;

    public VoicePlaybackListener(WSAnswerWithVoiceFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onTimeout() {
        if (view != null) {
            view.postDelayed(new VoicePlaybackStartTask(this), 200);
        }
    }

    @Override
    public void onCountdown(int i) {
    }
}
