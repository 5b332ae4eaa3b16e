/*
 * Handles a tap on a voice answer's play control, choosing the action from the shared
 * AudioPlayController state. If the player is playing, the holder's player is released and the
 * fragment refreshed. If it is paused, the fragment's pauseRecording is called. If it is idle, the
 * fragment starts with the holder's played URL. In the last two cases the holder's player view is
 * marked playing and an update is scheduled on the fragment.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

// 播放录音监听器
public class AnswerDetailPlayClickListener implements View.OnClickListener {
    /**
     * The holder whose player view and URL each tap acts on; it also supplies the fragment.
     */
    final UCAnswerDetailFragment.VoiceAnswerHolder owner;

    public AnswerDetailPlayClickListener(UCAnswerDetailFragment.VoiceAnswerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When the holder has no fragment, the tap is ignored.
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            // The cast assumes the holder's fragment is a UCAnswerDetailFragment.
            UCAnswerDetailFragment fragment = (UCAnswerDetailFragment) simpleFragment;
            // Playing is tested before paused. With neither state and an empty played URL, the tap
            // does nothing.
            if (AudioPlayController.getInstance().isPlaying()) {
                UCAnswerDetailFragment.VoiceAnswerHolder.releasePlayer(owner);
                UCAnswerDetailFragment.refreshStatic(fragment);
            } else if (AudioPlayController.getInstance().isPaused()) {
                fragment.pauseRecording();
                UCAnswerDetailFragment.VoiceAnswerHolder.getPlayerView(owner).setPlaying(true);
                UCAnswerDetailFragment.scheduleUpdateStatic(fragment);
            } else if (!TextUtils.isEmpty(UCAnswerDetailFragment.VoiceAnswerHolder.getPlayedUrl(owner))) {
                fragment.startRecording(UCAnswerDetailFragment.VoiceAnswerHolder.getPlayedUrl(owner));
                UCAnswerDetailFragment.VoiceAnswerHolder.getPlayerView(owner).setPlaying(true);
                UCAnswerDetailFragment.scheduleUpdateStatic(fragment);
            }
        }
    }
}
