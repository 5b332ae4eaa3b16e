/*
 * Closes the AppealDialog it was built with on every click, without submitting anything.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.AppealDialog;

/**
 * 取消申诉回调
 */
public class AppealCancelClickListener implements View.OnClickListener {

    final AppealDialog dialog;

    public AppealCancelClickListener(AppealDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
