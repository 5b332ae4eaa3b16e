/*
 * Cancel handler for the text commit confirm dialog: closes the dialog, then runs its cancel
 * action if one is set.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSTextCommitConfirmDialog;

/**
 * 文字提交确认弹窗 取消按钮事件
 */
public class TextCommitCancelListener implements View.OnClickListener {
    final WSTextCommitConfirmDialog dialog;

    public TextCommitCancelListener(WSTextCommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the action runs after the dialog is gone; a null action only
        // closes it.
        dialog.dismiss();

        if (WSTextCommitConfirmDialog.getCancelAction(dialog) != null) {
            WSTextCommitConfirmDialog.getCancelAction(dialog).run();
        }
    }
}
