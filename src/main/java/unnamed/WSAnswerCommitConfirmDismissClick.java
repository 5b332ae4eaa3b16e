/*
 * Cancel listener for a WSAnswerCommitConfirmDialog. It dismisses the dialog without running the
 * confirm callback.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSAnswerCommitConfirmDialog;

public class WSAnswerCommitConfirmDismissClick implements View.OnClickListener {
    final WSAnswerCommitConfirmDialog dialog;

    public WSAnswerCommitConfirmDismissClick(WSAnswerCommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
