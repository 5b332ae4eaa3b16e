/*
 * Runnable with an empty body; it holds a fragment, but running it has no effect.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class NoOpTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public NoOpTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
