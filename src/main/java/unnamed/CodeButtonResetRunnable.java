/*
 * Restores the login screen's code button: the label returns to get_code, and the button is
 * enabled only when LoginActivity holds a non-empty phone.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.LoginActivity;

public class CodeButtonResetRunnable implements Runnable {

    final LoginActivity activity;
    final TextView codeButton;

    public CodeButtonResetRunnable(LoginActivity activity, TextView codeButton) {
        this.activity = activity;
        this.codeButton = codeButton;
    }

    @Override
    public void run() {
        this.codeButton.setText(R.string.get_code);
        this.codeButton.setEnabled(LoginActivity.getPhone(activity).length() > 0);
    }
}
