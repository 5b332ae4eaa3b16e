/*
 * Delayed step of HideThenResetRunnable that reaches the fragment through both callbacks and calls
 * stopPlaybackIfRunning on it.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

class ResetRecorderRunnable implements Runnable {
    final HideThenResetRunnable callback;

    ResetRecorderRunnable(HideThenResetRunnable callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.callback.fragment.stopPlaybackIfRunning();
    }
}
