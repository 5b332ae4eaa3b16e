/*
 * Deferred task that calls resetRecorder and then finish on the new-knowledge fragment, so the
 * reset runs before the fragment is finished.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeStopRunnable implements Runnable {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeStopRunnable(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetRecorder();
        fragment.finish();
    }

}
