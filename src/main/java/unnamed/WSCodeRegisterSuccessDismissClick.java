/*
 * Close listener for a WSCodeRegisterSuccessDialog. It dismisses the dialog without running the
 * goto callback.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSCodeRegisterSuccessDialog;

public class WSCodeRegisterSuccessDismissClick implements View.OnClickListener {
    final WSCodeRegisterSuccessDialog dialog;

    public WSCodeRegisterSuccessDismissClick(WSCodeRegisterSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
