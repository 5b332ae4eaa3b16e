/*
 * Connects the review fragment's playback seek bar to the fragment. Touching the bar calls
 * onSeekStart, and releasing it seeks the audio file to the bar's current progress.
 */
package unnamed;

import android.widget.SeekBar;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ProgressSeekBarListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.onSeekStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.seekAudio(WSAnswerWithVoiceReviewFragment.getAudioFile(fragment), seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {

    }
}
