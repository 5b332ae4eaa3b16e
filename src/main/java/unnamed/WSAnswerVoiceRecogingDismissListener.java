/*
 * Dismiss listener for a WSAnswerVoiceRecogingDialog that picks one of two outcomes from the
 * dialog's recognizing flag. When the flag is set, the timeout callback runs. Otherwise the
 * dismissal is forwarded to the dialog's stored dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.dialog.WSAnswerVoiceRecogingDialog;

public class WSAnswerVoiceRecogingDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerVoiceRecogingDialog dialog;

    public WSAnswerVoiceRecogingDismissListener(WSAnswerVoiceRecogingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The flag takes precedence: when it is set, the stored listener is never called, even if
        // one exists.
        if (WSAnswerVoiceRecogingDialog.isRecognizing(this.dialog)) {
            if (WSAnswerVoiceRecogingDialog.getTimeoutCallback(this.dialog) != null) {
                WSAnswerVoiceRecogingDialog.getTimeoutCallback(this.dialog).run();
            }
        } else if (WSAnswerVoiceRecogingDialog.getDismissListener(this.dialog) != null) {
            WSAnswerVoiceRecogingDialog.getDismissListener(this.dialog).onDismiss(dialogInterface);
        }

    }
}
