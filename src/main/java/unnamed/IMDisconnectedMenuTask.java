/*
 * Posted on IM disconnect; it shows a reconnection menu on the fragment's toolbar, adding the help
 * label only outside debuggable and test builds.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class IMDisconnectedMenuTask implements Runnable {
    final ConsultationIMStatusListener listener;

    IMDisconnectedMenuTask(ConsultationIMStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (Logger.isDebuggable() || Logger.isTestBuild()) {
            listener.fragment.setToolbarMenu(R.menu.menu_reconnection_label);
        } else {
            listener.fragment.setToolbarMenu(R.menu.menu_reconnection_help_label);
        }
    }
}
