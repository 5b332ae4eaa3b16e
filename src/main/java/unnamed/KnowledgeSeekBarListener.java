/*
 * Seek bar listener for playback of the recorded knowledge audio. Starting a drag pauses playback,
 * user moves update the shown time, and releasing plays the audio from the chosen progress.
 */
package unnamed;

import android.widget.SeekBar;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeSeekBarListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so only user drags change the displayed time.
        if(fromUser) {
            fragment.showRecordTime(progress);
        }
    }
    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.pausePlayback();
        fragment.showPlayButton();
    }
    /**
     * Playback restarts from the bar's final progress, using the fragment's audio path.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.playAudio(
                WSNewKnowledgeFragment.getAudioPath(fragment),
                seekBar.getProgress());
        fragment.showPlayButton();
    }
}
