/*
 * Posted by the IM status listener when IM goes offline; switches the toolbar to the reconnection
 * label menu, as on disconnect.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class SetReconnectMenuOnOfflineTask implements Runnable {
    final ConsultationImStatusListener listener;

    SetReconnectMenuOnOfflineTask(ConsultationImStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.setToolbarMenu(R.menu.menu_reconnection_label);
    }
}
