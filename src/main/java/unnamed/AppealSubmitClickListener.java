/*
 * Forwards each click to the static AppealDialog.submit for the dialog given at construction,
 * ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.AppealDialog;

/**
 * 提交申诉回调
 */
public class AppealSubmitClickListener implements View.OnClickListener {

    final AppealDialog dialog;

    public AppealSubmitClickListener(AppealDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppealDialog.submit(dialog);
    }
}
