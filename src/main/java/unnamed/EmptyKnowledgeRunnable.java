/*
 * Runnable that holds the new-knowledge fragment but whose run body is empty, so posting it has no
 * effect.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class EmptyKnowledgeRunnable implements Runnable {
    final WSNewKnowledgeFragment fragment;

    public EmptyKnowledgeRunnable(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }

}
