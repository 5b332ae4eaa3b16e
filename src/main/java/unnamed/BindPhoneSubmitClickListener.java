/*
 * Binds the bind-phone submit button to the fragment. A click, from whichever view, hands the
 * stored fragment to the static submitPhoneChange.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

/**
 * Submits the phone change. This listener makes no checks of its own.
 */
public class BindPhoneSubmitClickListener implements View.OnClickListener {
    final UCUserBindPhoneCommitFragment fragment;

    public BindPhoneSubmitClickListener(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UCUserBindPhoneCommitFragment.submitPhoneChange(fragment);
    }
}
