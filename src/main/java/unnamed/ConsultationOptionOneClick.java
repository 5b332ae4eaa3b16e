/*
 * Click handler for the first preset reason in a ConsultationNoReceiveDialog. It toggles that
 * option and clears the second, so at most one preset stays selected. It then refreshes the OK
 * button and calls focusInput. Finally it empties the input field and hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;

public class ConsultationOptionOneClick implements View.OnClickListener {
    final ConsultationNoReceiveDialog dialog;
    final TextView firstOption;
    final TextView secondOption;
    final View contentView;

    public ConsultationOptionOneClick(ConsultationNoReceiveDialog dialog, TextView firstOption, TextView secondOption, View contentView) {
        this.dialog = dialog;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        // Toggle: a second tap on an already selected option deselects it, leaving no preset
        // chosen.
        this.firstOption.setSelected(!this.firstOption.isSelected());
        this.secondOption.setSelected(false);
        ConsultationNoReceiveDialog.refreshOkButton(this.dialog);
        ConsultationNoReceiveDialog.focusInput(this.dialog);
        // findViewById may return null when the content view has no R.id.input, hence the guard
        // before clearing the text.
        EditText input = (EditText)this.contentView.findViewById(R.id.input);
        if (input != null) {
            input.setText("");
        }

        ConsultationNoReceiveDialog.hideKeyboard(this.dialog);
    }
}
