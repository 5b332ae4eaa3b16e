/*
 * Posted on IM connect; it sets the fragment's toolbar to the empty menu in debuggable or test
 * builds and to the help-label menu otherwise.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class IMConnectedMenuTask implements Runnable {
    final ConsultationIMStatusListener listener;

    IMConnectedMenuTask(ConsultationIMStatusListener listener) {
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
