/*
 * Restores the get-code button on whichever thread runs it: it resets the label to get_code and
 * enables the button only when the stored phone is non-empty.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;

public class ResetButtonRunnable implements Runnable {
    final ApplyDoctorFragment fragment;
    final TextView view;

    public ResetButtonRunnable(ApplyDoctorFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setText(R.string.get_code);
        view.setEnabled(ApplyDoctorFragment.getPhone(fragment).length() > 0);
    }
}
