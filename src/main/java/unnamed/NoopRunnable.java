/*
 * Keeps a reference to the fragment and does nothing when run.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

public class NoopRunnable implements Runnable {
    final UCUserSSFragment fragment;

    public NoopRunnable(UCUserSSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
