/*
 * Sends an analytics event the first time the input gains focus. A flag on the fragment is set
 * first, so later focus gains send nothing, and losing focus never triggers anything.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeFocusListener implements View.OnFocusChangeListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeFocusListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !WSNewKnowledgeFragment.isInputTracked(fragment)) {
            WSNewKnowledgeFragment.setInputTracked(fragment, true);
            fragment.trackEvent("220003");
        }
    }

}
