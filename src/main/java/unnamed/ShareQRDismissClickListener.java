/*
 * Click handler that only closes the fragment showing the share QR code; nothing else happens on
 * the click.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSShareShowQRCodeFragment;

public class ShareQRDismissClickListener implements View.OnClickListener {
    final WSShareShowQRCodeFragment fragment;

    public ShareQRDismissClickListener(WSShareShowQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
