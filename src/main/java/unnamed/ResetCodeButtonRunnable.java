/*
 * Puts the get-code view back to its idle label. It is enabled again only if the fragment holds a
 * phone number that is not empty.
 */
package unnamed;

import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class ResetCodeButtonRunnable implements Runnable {
    final UCUserBindPhoneCommitFragment fragment;
    final TextView view;

    public ResetCodeButtonRunnable(UCUserBindPhoneCommitFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setText(R.string.get_code);
        view.setEnabled(UCUserBindPhoneCommitFragment.getPhone(fragment).length() > 0);
    }
}
