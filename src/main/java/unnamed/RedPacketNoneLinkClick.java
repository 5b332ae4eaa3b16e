/*
 * Link click for a RedPacketNoneDialog. With a BaseActivity host, it opens the red packet's target
 * URL in a web page when one is present, then dismisses the dialog.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.dialog.RedPacketNoneDialog;

import com.dalritec.core.base.BaseActivity;

public class RedPacketNoneLinkClick implements View.OnClickListener {
    final RedPacketNoneDialog dialog;

    public RedPacketNoneLinkClick(RedPacketNoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = this.dialog.getActivity();
        // Any other host, including a null activity, makes the click do nothing and leaves the
        // dialog shown.
        if (activity instanceof BaseActivity) {
            String url;
            // Absent red packet info becomes an empty URL.
            if (RedPacketNoneDialog.getRedPacketInfo(this.dialog) == null) {
                url = "";
            } else {
                url = RedPacketNoneDialog.getRedPacketInfo(this.dialog).getTargetUrl();
            }

            // An empty URL skips the web page but the dialog is still dismissed.
            if (!TextUtils.isEmpty(url)) {
                SimpleWebFragment.openInActivity((BaseActivity)activity, url);
            }

            this.dialog.dismiss();
        }
    }
}
