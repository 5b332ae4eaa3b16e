/*
 * Runnable that submits the fragment's text answer through its static helper and then records
 * tracking event 280027, in that order.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class SubmitTextAnswerTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public SubmitTextAnswerTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.submitTextAnswer(fragment);
        fragment.trackEvent("280027");
    }
}
