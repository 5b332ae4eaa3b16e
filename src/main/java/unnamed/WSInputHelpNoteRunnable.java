/*
 * Runnable holding a WSInputHelpNoteDialog reference whose run body is empty, so running it
 * changes nothing.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

public class WSInputHelpNoteRunnable implements Runnable {
    final WSInputHelpNoteDialog dialog;

    public WSInputHelpNoteRunnable(WSInputHelpNoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
    }
}
