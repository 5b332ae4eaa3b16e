/*
 * Click handler for the knowledge list's add button; on each click it asks the list fragment to
 * start WSNewKnowledgeFragment, passing no arguments.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCKnowledgeListFragment;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

/**
 * Opens the page that records a new knowledge talk.
 */
public class KnowledgeAddClickListener implements View.OnClickListener {
    final UCKnowledgeListFragment fragment;

    public KnowledgeAddClickListener(UCKnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startFragment(WSNewKnowledgeFragment.class);
    }
}
