/*
 * TextWatcher for the reason field of ConsultationNoReceiveDialog. Only afterTextChanged acts: it
 * stores the text trimmed, so whitespace-only input is saved as an empty string, and then it calls
 * refreshOkButton on every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;

/**
 * Keeps the dialog's reason text in step with the input and refreshes its OK button.
 */
public class ConsultationInputWatcher implements TextWatcher {
    final ConsultationNoReceiveDialog dialog;

    public ConsultationInputWatcher(ConsultationNoReceiveDialog dialog) {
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
        ConsultationNoReceiveDialog.setContent(dialog, s.toString().trim());
        ConsultationNoReceiveDialog.refreshOkButton(dialog);
    }
}
