/*
 * Click listener for a WSAnswerVoiceRecogFailDialog. It calls dismiss first, then runs the
 * dialog's OK callback when present. A null callback makes this a plain close.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSAnswerVoiceRecogFailDialog;

public class WSAnswerVoiceRecogFailAltRunClick implements View.OnClickListener {
    final WSAnswerVoiceRecogFailDialog dialog;

    public WSAnswerVoiceRecogFailAltRunClick(WSAnswerVoiceRecogFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (WSAnswerVoiceRecogFailDialog.getOkCallback(this.dialog) != null) {
            WSAnswerVoiceRecogFailDialog.getOkCallback(this.dialog).run();
        }

    }
}
