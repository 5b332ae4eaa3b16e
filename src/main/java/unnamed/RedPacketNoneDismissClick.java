/*
 * Click listener for a RedPacketNoneDialog. Each click calls dismiss and does nothing else.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.RedPacketNoneDialog;

public class RedPacketNoneDismissClick implements View.OnClickListener {
    final RedPacketNoneDialog dialog;

    public RedPacketNoneDismissClick(RedPacketNoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
