/*
 * Runnable that keeps a review fragment reference yet has an empty run method, so running it has
 * no effect.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class NoopReviewRunnable implements Runnable {
    final WSAnswerWithVoiceReviewFragment fragment;

    public NoopReviewRunnable(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

    }
}
