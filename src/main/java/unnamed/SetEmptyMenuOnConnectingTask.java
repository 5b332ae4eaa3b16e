/*
 * Posted by the IM status listener while connecting; sets the detail activity's toolbar to the
 * empty menu via the listener's activity.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class SetEmptyMenuOnConnectingTask implements Runnable {
    final ConsultationImStatusListener listener;

    SetEmptyMenuOnConnectingTask(ConsultationImStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.setToolbarMenu(R.menu.menu_empty);
    }
}
