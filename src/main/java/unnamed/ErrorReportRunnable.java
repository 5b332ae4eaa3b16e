/*
 * Runnable that clears the answer fragment's dialog-showing flag, resets the answer and records
 * tracking event 210024, in that order.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class ErrorReportRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public ErrorReportRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithVoiceFragment.setDialogShowing(fragment, false);
        fragment.resetAnswer();
        this.fragment.trackEvent("210024");
    }
}
