/*
 * Posted by the IM status listener on disconnect; switches the detail activity's toolbar to the
 * reconnection label menu.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class SetReconnectMenuOnDisconnectTask implements Runnable {
    final ConsultationImStatusListener listener;

    SetReconnectMenuOnDisconnectTask(ConsultationImStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.setToolbarMenu(R.menu.menu_reconnection_label);
    }
}
