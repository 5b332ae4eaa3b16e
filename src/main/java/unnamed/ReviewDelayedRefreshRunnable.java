/*
 * Each time it runs, finishes the voice answer review fragment that was given at construction; it
 * does nothing else.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewDelayedRefreshRunnable implements Runnable {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewDelayedRefreshRunnable(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void run() {
        fragment.finish();
    }
}
