/*
 * Dismiss listener for the voice answer review fragment whose onDismiss is empty, so a dialog's
 * dismissal triggers nothing further through it.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewNoopDismissListener implements DialogInterface.OnDismissListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewNoopDismissListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onDismiss(DialogInterface dialog) {
    }
}
