/*
 * Runnable that clears the dialog flag and the stored recognition dialog, then resets the answer,
 * handles lost audio focus, stops recording and shows the recognize-fail dialog, in that order.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class ResetAnswerRunnable implements Runnable {
    final WSAnswerWithVoiceFragment fragment;

    public ResetAnswerRunnable(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        WSAnswerWithVoiceFragment.setDialogShowing(fragment, false);
        WSAnswerWithVoiceFragment.setRecogDialog(fragment, null);
        this.fragment.resetAnswer();
        fragment.onAudioFocusLost();
        fragment.stopRecord();
        fragment.showRecognizeFailDialog();
    }
}
