/*
 * Click handler that switches the password field between its hidden and visible input types. The
 * toggle icon is marked selected while the text is visible.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenvatec.kepu.main.RegisterCommitFragment;

/**
 * Toggles the password input between hidden and visible text.
 */
public class PasswordVisibilityListener implements View.OnClickListener {
    
    final RegisterCommitFragment fragment;
    final EditText passwordInput;
    final ImageView toggleIcon;
    
    public PasswordVisibilityListener(RegisterCommitFragment fragment, EditText passwordInput, ImageView toggleIcon) {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
        this.toggleIcon = toggleIcon;
    }
    
    @Override
    public void onClick(View v) {
        // 129: hidden text password, 145: visible text password
        if (passwordInput.getInputType() == 129) {
            passwordInput.setInputType(145);
            // A selected icon means the text is shown.
            toggleIcon.setSelected(true);
        } else {
            // Any current type other than 129, including 145, ends up hidden.
            passwordInput.setInputType(129);
            toggleIcon.setSelected(false);
        }
        // Changing the input type can move the cursor, so this puts it after the last character
        // and typing continues at the end.
        passwordInput.setSelection(passwordInput.getText().length());
    }
}
