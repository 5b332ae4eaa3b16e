/*
 * Runnable that holds an answer fragment and, when run, does nothing but call that fragment's
 * checkRecordAndNext.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class FragmentStartRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public FragmentStartRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.checkRecordAndNext();
    }
}
