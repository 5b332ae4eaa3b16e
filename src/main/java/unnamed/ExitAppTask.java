/*
 * Runnable that calls YLApplication.updateTopActivity; AuthRouter passes one with the status 1
 * toast.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;

final class ExitAppTask implements Runnable {
    @Override
    public void run() {
        YLApplication.updateTopActivity();
    }
}
