/*
 * Click handler for the commit button of WSNewKnowledgeFragment, calling commitRecording and then
 * trackEvent on the same fragment, in that order.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

/**
 * Runs the fragment's action, then tracks "220007" whatever the action did.
 */
public class KnowledgeCommitClickListener implements View.OnClickListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeCommitClickListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.commitRecording();
        fragment.trackEvent("220007");
    }

}
