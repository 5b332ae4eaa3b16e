/*
 * Runnable whose only effect, when run, is recording tracking event 280026 on the stored
 * text-answer fragment.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class TrackEventTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public TrackEventTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.trackEvent("280026");
    }
}
