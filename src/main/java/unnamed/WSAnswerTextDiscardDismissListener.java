/*
 * Lets WSAnswerWithTextFragment supply a listener object wherever a dialog needs one, while
 * leaving the dismissal itself entirely to the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

/**
 * Dismiss listener with no effect. The fragment is stored but never read.
 */
public class WSAnswerTextDiscardDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerWithTextFragment fragment;

    public WSAnswerTextDiscardDismissListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
