/*
 * Gives WSAnswerWithVoiceFragment a listener object for a dialog that needs one, so closing the
 * dialog runs no code of its own here.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

/**
 * Dismiss listener with an empty body; dismissing leaves the fragment's state unchanged.
 */
public class WSAnswerVoiceTooShortDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerWithVoiceFragment fragment;

    public WSAnswerVoiceTooShortDismissListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
