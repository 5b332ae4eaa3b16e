/*
 * Resets the get-code view to its label and enables it only when a mobile number is entered.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCChangePasswordFragment;

public class GetCodeResetRunnable implements Runnable {
    final UCChangePasswordFragment fragment;
    final TextView view;

    public GetCodeResetRunnable(UCChangePasswordFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setText(R.string.get_code);
        // The number is read from the fragment at run time, not when the runnable was created.
        view.setEnabled(UCChangePasswordFragment.getMobile(fragment).length() > 0);
    }
}
