/*
 * Switches a password field between hidden and visible input types and keeps the toggle image's
 * selected state matching, where selected means the text is visible.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenvatec.kepu.main.ForgetPasswordFragment;

public class PasswordVisibilityToggleListener implements View.OnClickListener {

    final ForgetPasswordFragment fragment;
    final EditText input;
    final ImageView toggle;

    public PasswordVisibilityToggleListener(ForgetPasswordFragment fragment, EditText input, ImageView toggle) {
        this.fragment = fragment;
        this.input = input;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // 129 is TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_PASSWORD (128), the value the else
        // branch sets; any other type falls to that branch and becomes hidden.
        if (input.getInputType() == 129) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggle.setSelected(true);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggle.setSelected(false);
        }
        // Puts the cursor after the last character once the type has changed.
        input.setSelection(input.getText().length());
    }
}
