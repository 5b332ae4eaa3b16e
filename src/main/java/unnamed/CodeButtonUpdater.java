package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterCommitFragment;

/**
 * Resets the get-code button and enables it only when a phone number is present.
 */
public class CodeButtonUpdater implements Runnable {
    
    final RegisterCommitFragment fragment;
    final TextView codeButton;
    
    public CodeButtonUpdater(RegisterCommitFragment fragment, TextView codeButton) {
        this.fragment = fragment;
        this.codeButton = codeButton;
    }
    
    @Override
    public void run() {
        // Restores the label. getPhone must not return null, or the length check throws. An empty
        // number leaves the button disabled.
        codeButton.setText(R.string.get_code);
        codeButton.setEnabled(RegisterCommitFragment.getPhone(fragment).length() > 0);
    }
}
