/*
 * Toggles whether a password field shows its text, keeping the toggle icon's selected state in
 * step.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

public class PasswordVisibilityClickListener implements View.OnClickListener {
    final UCChangePasswordFragment fragment;
    final EditText input;
    final ImageView toggle;

    public PasswordVisibilityClickListener(UCChangePasswordFragment fragment, EditText input, ImageView toggle) {
        this.fragment = fragment;
        this.input = input;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // Only input type 129 counts as hidden. Any other type, 145 included, switches to 129 and
        // unselects the icon.
        if (input.getInputType() == 129) {
            input.setInputType(145);
            toggle.setSelected(true);
        } else {
            input.setInputType(129);
            toggle.setSelected(false);
        }
        // Puts the cursor after the last character once the type has changed.
        input.setSelection(input.getText().length());
    }
}
