/*
 * Posted while IM is connecting; it picks the same menus as the connected case, empty in
 * debuggable or test builds and help label otherwise.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class IMConnectingMenuTask implements Runnable {
    final ConsultationIMStatusListener listener;

    IMConnectingMenuTask(ConsultationIMStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (Logger.isDebuggable() || Logger.isTestBuild()) {
            listener.fragment.setToolbarMenu(R.menu.menu_empty);
        } else {
            listener.fragment.setToolbarMenu(R.menu.menu_help_label);
        }
    }
}
