/*
 * When the commit-success dialog is dismissed, broadcasts a "FinishAnswerWithVoiceFragment" local
 * action and then finishes the voice answer review fragment.
 */
package unnamed;

import android.content.DialogInterface;

class AnswerSuccessDismissListener implements DialogInterface.OnDismissListener {
    final VoiceReviewAnswerCallback callback;

    AnswerSuccessDismissListener(VoiceReviewAnswerCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is used only to reach its fragment, which must be non-null here.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        callback.fragment.sendLocalAction(
                "FinishAnswerWithVoiceFragment", null);
        callback.fragment.finish();
    }
}
