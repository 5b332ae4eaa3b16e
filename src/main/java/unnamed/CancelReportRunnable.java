/*
 * Runnable that clears the answer fragment's dialog-showing flag, moves to the review step and
 * then records tracking event 210025.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class CancelReportRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public CancelReportRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithVoiceFragment.setDialogShowing(fragment, false);
        fragment.goToReview();
        this.fragment.trackEvent("210025");
    }
}
