/*
 * Runnable that resets the answer on the answer fragment it wraps, by calling resetAnswer and
 * nothing else.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class FragmentReloadRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public FragmentReloadRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetAnswer();
    }
}
