/*
 * Click listener for a WSKnowledgeGuideDialog. Each click calls dismiss and does nothing else.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.dialog.WSKnowledgeGuideDialog;

public class WSKnowledgeGuideDismissClick implements View.OnClickListener {
    final WSKnowledgeGuideDialog dialog;

    public WSKnowledgeGuideDismissClick(WSKnowledgeGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
