/*
 * Runnable whose only work, each time it runs, is calling checkRecordAndNext on the answer
 * fragment it was built with.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class FragmentRestartRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public FragmentRestartRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.checkRecordAndNext();
    }
}
