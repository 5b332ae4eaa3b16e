/*
 * Posted when IM goes offline; it sets the same reconnection menus as the disconnect case, using
 * the help-label variant only outside debug and test builds.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class IMOfflineMenuTask implements Runnable {
    final ConsultationIMStatusListener listener;

    IMOfflineMenuTask(ConsultationIMStatusListener listener) {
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
