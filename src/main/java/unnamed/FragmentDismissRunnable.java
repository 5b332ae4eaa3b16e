/*
 * Runnable that holds an answer fragment and, when run, does nothing but call that fragment's
 * resetAnswer.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class FragmentDismissRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public FragmentDismissRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetAnswer();
    }
}
