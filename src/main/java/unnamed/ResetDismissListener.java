/*
 * Dismiss listener that clears the answer fragment's dialog flag and sets its recognition dialog
 * to null before going to the review step, so no dismissed dialog stays referenced.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class ResetDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerWithVoiceFragment fragment;

    public ResetDismissListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        WSAnswerWithVoiceFragment.setDialogShowing(fragment, false);
        WSAnswerWithVoiceFragment.setRecogDialog(fragment, null);
        fragment.goToReview();
    }
}
