/*
 * Mirrors audio playback in the review fragment's progress seek bar and play/pause icons. Start
 * sets the bar's maximum to the duration and its progress to zero, and each update moves the bar.
 * A completed seek restarts the progress timer and shows pause. Stop zeroes the bar, shows play
 * and calls updateSeekMax.
 */
package unnamed;

import android.widget.SeekBar;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class RecordPlayerListener implements PlaybackListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public RecordPlayerListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekCompleted() {
        fragment.startProgressTimer();
        fragment.showPauseIcon();
    }

    @Override
    public void onStarted(int duration) {
        SeekBar seekBar = (SeekBar) fragment.findView(R.id.play_progress);
        if (seekBar != null) {
            seekBar.setMax(duration);
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onProgress(int progress, int total, boolean playing) {
        SeekBar seekBar = (SeekBar) fragment.findView(R.id.play_progress);
        if (seekBar != null) {
            // Only progress is used here; total and playing are ignored, since the bar's maximum
            // comes from onStarted.
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStopped() {
        SeekBar seekBar = (SeekBar) fragment.findView(R.id.play_progress);
        if (seekBar != null) {
            seekBar.setMax(0);
            seekBar.setProgress(0);
        }
        fragment.showPlayIcon();
        fragment.updateSeekMax();
    }
}
