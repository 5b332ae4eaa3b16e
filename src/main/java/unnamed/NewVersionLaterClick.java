/*
 * Handles the postpone choice in a NewVersionDialog. Polling is switched off first, then the
 * dialog is dismissed. The cancel action, when set, runs last.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.NewVersionDialog;

public class NewVersionLaterClick implements View.OnClickListener {
    final NewVersionDialog dialog;

    public NewVersionLaterClick(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NewVersionDialog.setPolling(this.dialog, false);
        this.dialog.dismiss();
        if (NewVersionDialog.getCancelAction(this.dialog) != null) {
            NewVersionDialog.getCancelAction(this.dialog).run();
        }

    }
}
