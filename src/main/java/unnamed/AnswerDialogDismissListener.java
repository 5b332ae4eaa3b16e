/*
 * Dismiss listener handed to the clear-answer confirm dialog; its onDismiss has an empty body, so
 * dismissing adds nothing beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

class AnswerDialogDismissListener implements DialogInterface.OnDismissListener {
    final AnswerDialogClickListener outer;

    AnswerDialogDismissListener(AnswerDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
