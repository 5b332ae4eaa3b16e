/*
 * Click listener that asks the review fragment to download its audio on every click, without
 * checking whether the audio is already present.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewPlayClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewPlayClickListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.downloadAudio();
    }
}
