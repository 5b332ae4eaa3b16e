/*
 * Confirm click for a WSAnswerCommitConfirmDialog. It calls dismiss first, then runs the confirm
 * callback if set. A null callback leaves the click as a plain close.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSAnswerCommitConfirmDialog;

public class WSAnswerCommitConfirmRunClick implements View.OnClickListener {
    final WSAnswerCommitConfirmDialog dialog;

    public WSAnswerCommitConfirmRunClick(WSAnswerCommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (WSAnswerCommitConfirmDialog.getConfirmCallback(this.dialog) != null) {
            WSAnswerCommitConfirmDialog.getConfirmCallback(this.dialog).run();
        }

    }
}
