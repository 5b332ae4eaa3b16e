/*
 * Click handler for a confirm dialog's positive button: it dismisses the dialog first, then runs
 * the dialog's positive action only if one is set.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.dialog.SimpleConfirmDialog;

public class ConfirmPositiveListener implements View.OnClickListener {
    final SimpleConfirmDialog dialog;

    public ConfirmPositiveListener(SimpleConfirmDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (SimpleConfirmDialog.getPositiveAction(dialog) != null) {
            SimpleConfirmDialog.getPositiveAction(dialog).run();
        }
    }
}
