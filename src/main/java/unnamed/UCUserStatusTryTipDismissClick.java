/*
 * Click listener for a UCUserStatusTryTipDialog. Each click calls dismiss and runs no callback.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;

public class UCUserStatusTryTipDismissClick implements View.OnClickListener {
    final UCUserStatusTryTipDialog dialog;

    public UCUserStatusTryTipDismissClick(UCUserStatusTryTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
