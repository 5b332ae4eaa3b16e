/*
 * Dismiss listener given to the answer confirm dialog; onDismiss takes no action when the dialog
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmAnswerClickListener listener;

    NoOpDismissListener(ConfirmAnswerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
