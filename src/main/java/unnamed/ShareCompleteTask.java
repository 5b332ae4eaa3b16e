/*
 * Runnable handed to the share detail fetch; when run it opens the share dialog on the handler's
 * fragment.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

class ShareCompleteTask implements Runnable {
    final ShareBridgeHandler handler;

    ShareCompleteTask(ShareBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        SimpleWebFragment.triggerShareDialog(handler.fragment);
    }
}
