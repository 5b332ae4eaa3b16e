/*
 * Send handler for a WSInputHelpNoteDialog. When an action listener is set, it trims the note and
 * passes it to onSend if its length is 5 to 500 characters. Otherwise it shows a dialog_text_n
 * toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

public class WSInputHelpNoteSubmitClick implements View.OnClickListener {
    final WSInputHelpNoteDialog dialog;

    public WSInputHelpNoteSubmitClick(WSInputHelpNoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Without an action listener, nothing happens, not even the length check.
        if (WSInputHelpNoteDialog.getActionListener(this.dialog) != null) {
            String note = WSInputHelpNoteDialog.getNoteInput(this.dialog).getText().toString().trim();
            // Both bounds are inclusive and are checked after trimming, so "  abcd " trims to 4
            // characters and is refused, while "abcde" is sent.
            if (note.length() >= 5 && note.length() <= 500) {
                WSInputHelpNoteDialog.getActionListener(this.dialog).onSend(this.dialog, WSInputHelpNoteDialog.getNoteInput(this.dialog).getText().toString().trim());
            } else {
                Toast toast = Toast.makeText(view.getContext(), R.string.dialog_text_n, 1);
                toast.setGravity(17, 0, 0);
                toast.show();
            }
        }

    }
}
