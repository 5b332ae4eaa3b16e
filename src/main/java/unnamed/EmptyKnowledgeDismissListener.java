/*
 * Dialog dismiss listener built around the new-knowledge fragment; its onDismiss body is empty, so
 * closing the dialog triggers nothing here.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class EmptyKnowledgeDismissListener implements DialogInterface.OnDismissListener {
    final WSNewKnowledgeFragment fragment;

    public EmptyKnowledgeDismissListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
