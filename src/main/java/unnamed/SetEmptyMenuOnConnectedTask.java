/*
 * Posted by the IM status listener on connect; sets the detail activity's toolbar to the empty
 * menu through the listener's activity field.
 */
package unnamed;

import cn.fenvatec.kepu.R;

class SetEmptyMenuOnConnectedTask implements Runnable {
    final ConsultationImStatusListener listener;

    SetEmptyMenuOnConnectedTask(ConsultationImStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.setToolbarMenu(R.menu.menu_empty);
    }
}
