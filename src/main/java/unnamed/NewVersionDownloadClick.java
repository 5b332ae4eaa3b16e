/*
 * Click listener that passes the view's context and the NewVersionDialog's download id to
 * RequestManager.openDownload. The dialog itself stays open.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.NewVersionDialog;

public class NewVersionDownloadClick implements View.OnClickListener {
    final NewVersionDialog dialog;

    public NewVersionDownloadClick(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RequestManager.getInstance().openDownload(view.getContext(), NewVersionDialog.getDownloadId(this.dialog));
    }
}
