/*
 * Click handler that resets the knowledge fragment's recorder and then logs tracking event 220005,
 * in that order.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeActionClickListener implements View.OnClickListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeActionClickListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        fragment.resetRecorder();
        // 统计
        fragment.trackEvent("220005");
    }
}
