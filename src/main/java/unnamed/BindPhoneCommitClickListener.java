/*
 * Starts the phone binding commit screen for a result under request code 120 when clicked. A
 * finished commit screen, for example through RefreshRunnable's bundle, reports back under that
 * code. There is no effect without a fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;
import cn.fenvatec.kepu.usercenter.UCUserBindPhoneFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class BindPhoneCommitClickListener implements View.OnClickListener {
    final UCUserBindPhoneFragment.ChangePhoneViewHolder parent;

    public BindPhoneCommitClickListener(UCUserBindPhoneFragment.ChangePhoneViewHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = parent.getFragment();
        if (f != null) {
            f.startFragmentForResult(UCUserBindPhoneCommitFragment.class, 120);
        }
    }
}
