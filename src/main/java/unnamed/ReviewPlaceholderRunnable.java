/*
 * Runnable holding the voice answer review fragment; its run method is empty, so posting it has no
 * effect.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewPlaceholderRunnable implements Runnable {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewPlaceholderRunnable(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void run() {
    }
}
