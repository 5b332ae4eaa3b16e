/*
 * Dismiss listener that does nothing, passed to the delete confirmation so closing the dialog
 * triggers no extra action.
 */
package unnamed;

import android.content.DialogInterface;

// 空对话关闭监听器
class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final DeleteAnswerClickListener l;

    EmptyDismissListener(DeleteAnswerClickListener l) {
        this.l = l;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // empty
    }
}
