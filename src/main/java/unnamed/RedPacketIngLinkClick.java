/*
 * Link click for a RedPacketIngDialog. With a BaseActivity host, it opens the red packet's target
 * URL in a web page when one is present, then dismisses the dialog.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.dialog.RedPacketIngDialog;

import com.dalritec.core.base.BaseActivity;

public class RedPacketIngLinkClick implements View.OnClickListener {
    final RedPacketIngDialog dialog;

    public RedPacketIngLinkClick(RedPacketIngDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = this.dialog.getActivity();
        // Any other host, including a null activity, makes the click do nothing.
        if (activity instanceof BaseActivity) {
            String url;
            // Absent red packet info is treated as an empty URL.
            if (RedPacketIngDialog.getRedPacketInfo(this.dialog) == null) {
                url = "";
            } else {
                url = RedPacketIngDialog.getRedPacketInfo(this.dialog).getTargetUrl();
            }

            // An empty URL skips the web page but still dismisses the dialog.
            if (!TextUtils.isEmpty(url)) {
                SimpleWebFragment.openInActivity((BaseActivity)activity, url);
            }

            this.dialog.dismiss();
        }
    }
}
