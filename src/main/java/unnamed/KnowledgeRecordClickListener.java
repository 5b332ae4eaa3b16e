/*
 * Single record and play button handler for the knowledge fragment: before anything is recorded,
 * it acts on the recorder state, and once a recording exists, it toggles playback instead.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeRecordClickListener implements View.OnClickListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeRecordClickListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        // 录音或播放
        if (!WSNewKnowledgeFragment.isRecorded(fragment)) {
            // Recorder state 0 starts recording and logs event 220004, and state 1 calls
            // stopPlaybackIfRunning. Any other state, or an unavailable recorder, makes the click
            // do nothing.
            if (AudioRecorderManager.getInstance().isAvailable()) {
                if (AudioRecorderManager.getInstance().getState() == 0) {
                    fragment.startRecording();
                    // 统计
                    fragment.trackEvent("220004");
                } else if (AudioRecorderManager.getInstance().getState() == 1) {
                    // 停止录音
                    fragment.stopPlaybackIfRunning();
                }
            }
        } else {
            // When nothing is playing, the click starts playback and logs 220006. While audio is
            // playing, it calls refreshRecordedState instead.
            if (!AudioPlayController.getInstance().isPlaying()) {
                // 播放录音
                fragment.startPlayback();
                // 统计
                fragment.trackEvent("220006");
            } else {
                fragment.refreshRecordedState();
            }
        }
    }
}
