/*
 * Timer task that ends a WSAnswerVoiceRecogingDialog session. It clears the dialog's timer
 * reference, marks recognizing true, then dismisses the dialog.
 */
package unnamed;

import cn.fenvatec.kepu.dialog.WSAnswerVoiceRecogingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class WSAnswerVoiceRecogingTimerTask extends TimerTask {
    final WSAnswerVoiceRecogingDialog dialog;

    public WSAnswerVoiceRecogingTimerTask(WSAnswerVoiceRecogingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        WSAnswerVoiceRecogingDialog.setTimer(this.dialog, (Timer)null);
        // The flag is set before dismiss, so a dismiss listener that reads isRecognizing sees true
        // and takes the timeout branch.
        WSAnswerVoiceRecogingDialog.setRecognizing(this.dialog, true);
        this.dialog.dismiss();
    }
}
