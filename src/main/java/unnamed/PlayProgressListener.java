/*
 * Keeps the playback seek bar and time text of the new-knowledge fragment in step with audio
 * playback. On start the bar's maximum becomes the duration. Each progress event moves the bar,
 * and also the time text unless a delay is in use. A finished seek switches the fragment to its
 * playing state with a pause button, and a stop resets the bar and shows the recording's duration
 * with a play button.
 */
package unnamed;

import android.widget.SeekBar;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class PlayProgressListener implements PlaybackListener {
    final WSNewKnowledgeFragment fragment;

    public PlayProgressListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(int duration) {
        // 设置时间轴标最大值
        SeekBar playProgress = (SeekBar) fragment.findView(R.id.play_progress);
        // The bar is looked up again on each event. When the lookup returns null the bar update is
        // skipped, while the fragment calls still run.
        if (playProgress != null) {
            playProgress.setMax(duration);
        }
    }

    @Override
    public void onProgress(int current, int percent, boolean useDelay) {
        // 设置时间轴标当前值
        SeekBar playProgress = (SeekBar) fragment.findView(R.id.play_progress);
        if (playProgress != null) {
            playProgress.setProgress(current);
        }

        // 更新倒计时文字
        if (!useDelay) {
            fragment.showRecordTime(current);
        }
    }

    @Override
    public void onSeekCompleted() {
        fragment.showPlayingState();
        fragment.showPausePlayButton();
    }

    @Override
    public void onStopped() {
        // 设置时间轴标当前值0
        SeekBar playProgress = (SeekBar) fragment.findView(R.id.play_progress);
        if (playProgress != null) {
            // The maximum is zeroed along with the progress, so the bar stays empty until the next
            // onStarted sets a new maximum.
            playProgress.setMax(0);
            playProgress.setProgress(0);
        }

        // 更新倒计时文字
        fragment.showRecordTime(fragment.getAudioDurationSeconds());

        fragment.showPlayButton();
    }

}
