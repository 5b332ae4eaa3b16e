/*
 * Cancel handler for the voice commit confirm dialog: closes the dialog, then runs its cancel
 * action if one is set.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSVoiceCommitConfirmDialog;

/**
 * 提交录音确认弹窗 取消按钮事件
 */
public class VoiceCommitCancelListener implements View.OnClickListener {
    final WSVoiceCommitConfirmDialog dialog;

    public VoiceCommitCancelListener(WSVoiceCommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the action runs after the dialog is gone; a null action only
        // closes it.
        dialog.dismiss();

        if (WSVoiceCommitConfirmDialog.getCancelAction(dialog) != null) {
            WSVoiceCommitConfirmDialog.getCancelAction(dialog).run();
        }
    }
}
