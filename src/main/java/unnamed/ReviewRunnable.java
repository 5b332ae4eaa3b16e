/*
 * Runnable that asks the review fragment to show its voice commit dialog when run; it keeps no
 * state beyond the fragment.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewRunnable implements Runnable {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewRunnable(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showVoiceCommitDialog();
    }
}
