/*
 * Goto click for a WSCodeRegisterSuccessDialog. It calls dismiss first, then runs the goto
 * callback when set. With none set, the click only closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSCodeRegisterSuccessDialog;

public class WSCodeRegisterSuccessRunClick implements View.OnClickListener {
    final WSCodeRegisterSuccessDialog dialog;

    public WSCodeRegisterSuccessRunClick(WSCodeRegisterSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (WSCodeRegisterSuccessDialog.getGotoCallback(this.dialog) != null) {
            WSCodeRegisterSuccessDialog.getGotoCallback(this.dialog).run();
        }

    }
}
