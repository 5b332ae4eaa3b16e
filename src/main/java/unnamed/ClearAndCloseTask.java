/*
 * Runnable that resets the text-answer fragment's recording state and then finishes the fragment,
 * in that order; nothing is submitted.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class ClearAndCloseTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public ClearAndCloseTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.resetRecordState(fragment);
        fragment.finish();
    }
}
