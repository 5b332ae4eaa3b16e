/*
 * Dismiss listener that only clears the answer fragment's dialog-showing flag, so the flag reads
 * false once this dialog closes, however it was dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class ClearDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerWithVoiceFragment fragment;

    public ClearDismissListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        WSAnswerWithVoiceFragment.setDialogShowing(fragment, false);
    }
}
