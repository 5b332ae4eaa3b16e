/*
 * Runnable whose run method only calls resetAnswer on its answer fragment; it keeps no state
 * beyond that reference.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class FragmentRefreshRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public FragmentRefreshRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetAnswer();
    }
}
