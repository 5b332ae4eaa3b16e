/*
 * Click handler for a RedPacketDoneDialog. With a BaseActivity host, it opens the red packet's
 * target URL in a web page when there is one. It then shows the tip_text_11 toast and dismisses
 * the dialog.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.dialog.RedPacketDoneDialog;

import com.dalritec.core.base.BaseActivity;

public class RedPacketDoneClick implements View.OnClickListener {
    final RedPacketDoneDialog dialog;

    public RedPacketDoneClick(RedPacketDoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = this.dialog.getActivity();
        // A null or non-BaseActivity host fails instanceof. The click then does nothing and the
        // dialog stays open.
        if (activity instanceof BaseActivity) {
            String url;
            // Missing red packet info maps to an empty URL, so only the web step is skipped; the
            // toast and dismiss still happen.
            if (RedPacketDoneDialog.getRedPacketInfo(this.dialog) == null) {
                url = "";
            } else {
                url = RedPacketDoneDialog.getRedPacketInfo(this.dialog).getTargetUrl();
            }

            if (!TextUtils.isEmpty(url)) {
                SimpleWebFragment.openInActivity((BaseActivity)activity, url);
            }

            ((BaseActivity)activity).toast(this.dialog.getResString(R.string.tip_text_11));
            this.dialog.dismiss();
        }
    }
}
