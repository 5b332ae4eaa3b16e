/*
 * Click listener that runs the NewVersionDialog's update action if one is set. Unlike the postpone
 * handler, it neither dismisses the dialog nor changes polling.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.NewVersionDialog;

public class NewVersionUpdateClick implements View.OnClickListener {
    final NewVersionDialog dialog;

    public NewVersionUpdateClick(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (NewVersionDialog.getUpdateAction(this.dialog) != null) {
            NewVersionDialog.getUpdateAction(this.dialog).run();
        }

    }
}
