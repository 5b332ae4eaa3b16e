/*
 * Close listener for a WSInputHelpNoteDialog. It dismisses the dialog without reading the note or
 * calling the action listener.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

public class WSInputHelpNoteDismissClick implements View.OnClickListener {
    final WSInputHelpNoteDialog dialog;

    public WSInputHelpNoteDismissClick(WSInputHelpNoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
