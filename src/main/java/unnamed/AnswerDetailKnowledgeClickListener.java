/*
 * Click handler on the answer detail page that stops the shared audio player and then opens the
 * new knowledge fragment without arguments.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

/**
 * 进入新知识页面
 */
public class AnswerDetailKnowledgeClickListener implements View.OnClickListener {
    
    final UCAnswerDetailFragment fragment;
    
    public AnswerDetailKnowledgeClickListener(UCAnswerDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // Playback stops before navigating so it does not carry over.
        AudioPlayController.getInstance().stop();
        fragment.startFragment(WSNewKnowledgeFragment.class);
    }
}
