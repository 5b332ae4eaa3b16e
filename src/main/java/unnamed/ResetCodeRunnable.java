/*
 * Restores the get-code view on the forgot-password screen: its text goes back to the get_code
 * string, and it is enabled only if the fragment's stored phone is non-empty.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ForgetPasswordFragment;

public class ResetCodeRunnable implements Runnable {

    final ForgetPasswordFragment fragment;
    final TextView view;

    public ResetCodeRunnable(ForgetPasswordFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {

        view.setText(R.string.get_code);

        view.setEnabled(ForgetPasswordFragment.getPhone(fragment).length() > 0);

    }
}
