/*
 * Deferred task that, when run, calls validateAndSubmit on the new-knowledge fragment; it holds no
 * other state.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeRefreshRunnable implements Runnable {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeRefreshRunnable(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.validateAndSubmit();
    }

}
