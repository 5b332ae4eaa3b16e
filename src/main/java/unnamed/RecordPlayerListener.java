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
    public void onStart() {
        fragment.startProgress();
        WSAnswerWithVoiceReviewFragment.showPauseIcon(fragment);
    }

    @Override
    public void onDurationChanged(int duration) {
        // The seek bar's range follows the duration, and progress restarts at zero.
        SeekBar seekBar = (SeekBar) fragment.findViewById(R.id.play_progress);
        if (seekBar != null) {
            seekBar.setMax(duration);
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onProgress(int progress, int total, boolean playing) {
        SeekBar seekBar = (SeekBar) fragment.findViewById(R.id.play_progress);
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStop() {
        // On stop the bar is emptied to range 0, the play icon returns and the seek maximum is
        // recomputed.
        SeekBar seekBar = (SeekBar) fragment.findViewById(R.id.play_progress);
        if (seekBar != null) {
            seekBar.setMax(0);
            seekBar.setProgress(0);
        }
        WSAnswerWithVoiceReviewFragment.showPlayIcon(fragment);
        WSAnswerWithVoiceReviewFragment.updateSeekMax(fragment);
    }
}
