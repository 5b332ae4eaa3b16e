/*
 * Click listener for a TermServiceDialog. Each click calls dismiss, with no callback or other side
 * effect.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.TermServiceDialog;

public class TermServiceDismissClick implements View.OnClickListener {
    final TermServiceDialog dialog;

    public TermServiceDismissClick(TermServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
