/*
 * Confirm handler for the text commit confirm dialog: closes the dialog, then runs its ok action
 * if one is set.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSTextCommitConfirmDialog;

/**
 * 文字提交确认弹窗 确定按钮事件
 */
public class TextCommitConfirmListener implements View.OnClickListener {
    final WSTextCommitConfirmDialog dialog;

    public TextCommitConfirmListener(WSTextCommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the action runs after the dialog is gone; a null action only
        // closes it.
        dialog.dismiss();

        if (WSTextCommitConfirmDialog.getOkAction(dialog) != null) {
            WSTextCommitConfirmDialog.getOkAction(dialog).run();
        }
    }
}
