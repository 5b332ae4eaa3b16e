/*
 * Closes the record guide dialog on any click of the view it is attached to; nothing else changes.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSRecordGuideDialog;

/**
 * 录音引导弹窗 点击关闭弹窗
 */
public class RecordGuideDismissListener implements View.OnClickListener {
    final WSRecordGuideDialog dialog;

    public RecordGuideDismissListener(WSRecordGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
