/*
 * Click listener for a RedPacketIngDialog. Each click calls dismiss and does nothing else.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.RedPacketIngDialog;

public class RedPacketIngDismissClick implements View.OnClickListener {
    final RedPacketIngDialog dialog;

    public RedPacketIngDismissClick(RedPacketIngDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
