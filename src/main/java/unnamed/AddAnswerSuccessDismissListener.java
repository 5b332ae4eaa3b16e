/*
 * Finishes the answering fragment when the add-answer success dialog is dismissed, reaching the
 * fragment through the callback that created this listener.
 */
package unnamed;

import android.content.DialogInterface;

class AddAnswerSuccessDismissListener implements DialogInterface.OnDismissListener {
    final AddAnswerCallback outer;

    AddAnswerSuccessDismissListener(AddAnswerCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        outer.fragment.finish();
    }
}
