/*
 * Click listener that starts playback toggling when no audio is playing, recording tracking event
 * 210017, but calls resetUi instead when AudioPlayController reports audio is already playing.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewLoginClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewLoginClickListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!AudioPlayController.getInstance().isPlaying()) {
            fragment.togglePlayback();
            this.fragment.trackEvent("210017");
            return;
        }
        fragment.resetUi();
    }
}
