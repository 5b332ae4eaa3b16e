/*
 * Each time it runs, finishes the voice answer review fragment that was given at construction;
 * nothing else happens.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewRefreshRunnable implements Runnable {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewRefreshRunnable(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void run() {
        fragment.finish();
    }
}
