/*
 * Links the voice answer seek bar to playback. User drags move the player view's progress,
 * touching the bar calls resumeRecording and stops the playing animation, and releasing restarts
 * audio from the bar's position. Both touch callbacks do nothing once the holder has no fragment.
 */
package unnamed;

import android.widget.SeekBar;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

// 进度控制拖动监听器
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final UCAnswerDetailFragment.VoiceAnswerHolder owner;

    public ProgressSeekListener(UCAnswerDetailFragment.VoiceAnswerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code are skipped, so progress set during playback does not feed back
        // into the player view.
        if (fromUser) {
            UCAnswerDetailFragment.VoiceAnswerHolder.getPlayerView(owner).setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            // The holder's fragment must be a UCAnswerDetailFragment, or this cast throws.
            UCAnswerDetailFragment fragment = (UCAnswerDetailFragment) simpleFragment;
            fragment.resumeRecording();
            // 暂停播放动画
            UCAnswerDetailFragment.VoiceAnswerHolder.getPlayerView(owner).setPlaying(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            UCAnswerDetailFragment fragment = (UCAnswerDetailFragment) simpleFragment;
            // 继续播放录音
            fragment.playAudio(UCAnswerDetailFragment.VoiceAnswerHolder.getPlayedUrl(owner), seekBar.getProgress());
            // 暂停播放动画
            UCAnswerDetailFragment.VoiceAnswerHolder.getPlayerView(owner).setPlaying(false);
        }
    }
}
