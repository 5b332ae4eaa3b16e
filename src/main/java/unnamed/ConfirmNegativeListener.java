/*
 * Click handler for a confirm dialog's negative button: it dismisses the dialog first, then runs
 * the dialog's negative action only if one is set.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.dialog.SimpleConfirmDialog;

public class ConfirmNegativeListener implements View.OnClickListener {
    final SimpleConfirmDialog dialog;

    public ConfirmNegativeListener(SimpleConfirmDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (SimpleConfirmDialog.getNegativeAction(dialog) != null) {
            SimpleConfirmDialog.getNegativeAction(dialog).run();
        }
    }
}
