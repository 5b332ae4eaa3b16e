/*
 * Focus listener for a ConsultationNoReceiveDialog input. When the input gains focus, it deselects
 * both preset reason options, then has the dialog refresh its OK button against the new selection.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;

public class ConsultationInputFocusListener implements View.OnFocusChangeListener {
    final ConsultationNoReceiveDialog dialog;
    final TextView firstOption;
    final TextView secondOption;

    public ConsultationInputFocusListener(ConsultationNoReceiveDialog dialog, TextView firstOption, TextView secondOption) {
        this.dialog = dialog;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus leaves the options untouched; only gaining focus clears them.
        if (hasFocus) {
            // The null checks let either option be absent.
            if (this.firstOption != null) {
                this.firstOption.setSelected(false);
            }

            if (this.secondOption != null) {
                this.secondOption.setSelected(false);
            }

            ConsultationNoReceiveDialog.refreshOkButton(this.dialog);
        }

    }
}
