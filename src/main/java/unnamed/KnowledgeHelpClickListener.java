/*
 * Opens the knowledge help web page from the new-knowledge fragment. Before the page opens, the
 * listener calls refreshRecordedState and then stopPlaybackIfRunning on the fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeHelpClickListener implements View.OnClickListener {
    final WSNewKnowledgeFragment fragment;

    public KnowledgeHelpClickListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 停止播放
        fragment.refreshRecordedState();

        fragment.stopPlaybackIfRunning();

        // 打开连接
        SimpleWebFragment.openInFragment(fragment, WebUrls.KNOWLEDGE_HELP);
    }

}
