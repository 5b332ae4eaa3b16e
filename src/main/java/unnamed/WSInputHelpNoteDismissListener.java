/*
 * Holds a WSInputHelpNoteDialog reference and implements OnDismissListener with an empty
 * onDismiss, so a dismissal routed here has no effect.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

public class WSInputHelpNoteDismissListener implements DialogInterface.OnDismissListener {
    final WSInputHelpNoteDialog dialog;

    public WSInputHelpNoteDismissListener(WSInputHelpNoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
