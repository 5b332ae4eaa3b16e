/*
 * Routes the three help panel actions: the call entry dials the fixed service number itself, while
 * callback and message pass the stored SP and fragment to SP's static helpers.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.workstation.WSHelpContentFragment;

import com.dalritec.core.base.BaseFragment;

/**
 * The help panel's entries: call opens the dialer on the service number, callback asks for a call
 * back, message opens the note dialog.
 */
public class HelpActionListener implements WSHelpContentFragment.ActionListener {
    final SP sp;
    final BaseFragment fragment;

    public HelpActionListener(SP sp, BaseFragment fragment) {
        this.sp = sp;
        this.fragment = fragment;
    }

    @Override
    public void onCallClick() {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + WSHelpContentFragment.KEFU_PHONE)));
    }

    @Override
    public void onCallbackClick() {
        SP.requestCallBack(sp, fragment);
    }

    @Override
    public void onMessageClick() {
        SP.requestInputHelpDialog(sp, fragment);
    }
}
