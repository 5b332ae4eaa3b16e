/*
 * Close listener for a WSNetworkMobileConfirmDialog. Each click dismisses the dialog, with no
 * callback or other side effect.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSNetworkMobileConfirmDialog;

public class WSNetworkMobileConfirmDismissClick implements View.OnClickListener {
    final WSNetworkMobileConfirmDialog dialog;

    public WSNetworkMobileConfirmDismissClick(WSNetworkMobileConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
