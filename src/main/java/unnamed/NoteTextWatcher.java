/*
 * Keeps the help note dialog's send button in step with the note text on every edit; the other
 * TextWatcher hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

/**
 * Enables the help note's send button only while the note holds text.
 */
public class NoteTextWatcher implements TextWatcher {
    final WSInputHelpNoteDialog dialog;

    public NoteTextWatcher(WSInputHelpNoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextView sendView = WSInputHelpNoteDialog.getSendView(dialog);
        // Without a send view there is nothing to update, and the edit is ignored.
        if (sendView != null) {
            // Spaces alone do not count, e.g. '  ' trims to length 0 and disables sending.
            sendView.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
