/*
 * Dismiss listener that only sets the answer fragment's dialog-showing flag to false; unlike
 * ResetDismissListener, it leaves the recognition dialog and the current step alone.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class ResetRecordDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerWithVoiceFragment fragment;

    public ResetRecordDismissListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        WSAnswerWithVoiceFragment.setDialogShowing(fragment, false);
    }
}
