/*
 * Click listener for a WSAnswerVoiceRecogFailDialog. It calls dismiss first, then runs the
 * dialog's cancel callback when present. A null callback makes this a plain close.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSAnswerVoiceRecogFailDialog;

public class WSAnswerVoiceRecogFailRunClick implements View.OnClickListener {
    final WSAnswerVoiceRecogFailDialog dialog;

    public WSAnswerVoiceRecogFailRunClick(WSAnswerVoiceRecogFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (WSAnswerVoiceRecogFailDialog.getCancelCallback(this.dialog) != null) {
            WSAnswerVoiceRecogFailDialog.getCancelCallback(this.dialog).run();
        }

    }
}
