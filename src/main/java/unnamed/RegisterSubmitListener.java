/*
 * On click, calls RegisterCommitFragment.requestCode to request a code for the fragment, whichever
 * view carries the listener.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.RegisterCommitFragment;

public class RegisterSubmitListener implements View.OnClickListener {

    final RegisterCommitFragment fragment;

    public RegisterSubmitListener(RegisterCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RegisterCommitFragment.requestCode(fragment);
    }
}
