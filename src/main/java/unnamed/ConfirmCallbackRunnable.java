/*
 * Confirm action built by NetworkCheckRunnable; it reaches the review fragment through that parent
 * and submits the voice answer.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

class ConfirmCallbackRunnable implements Runnable {
    final NetworkCheckRunnable parent;

    ConfirmCallbackRunnable(NetworkCheckRunnable networkCheckRunnable) {
        this.parent = networkCheckRunnable;
    }

    public void run() {
        parent.fragment.submitVoice();
    }
}
