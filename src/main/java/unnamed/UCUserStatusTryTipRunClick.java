/*
 * Click listener that runs the UCUserStatusTryTipDialog's close callback when one is set. It does
 * not call dismiss itself, so with no callback the click has no effect.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;

public class UCUserStatusTryTipRunClick implements View.OnClickListener {
    final UCUserStatusTryTipDialog dialog;

    public UCUserStatusTryTipRunClick(UCUserStatusTryTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (UCUserStatusTryTipDialog.getCloseCallback(this.dialog) != null) {
            UCUserStatusTryTipDialog.getCloseCallback(this.dialog).run();
        }

    }
}
