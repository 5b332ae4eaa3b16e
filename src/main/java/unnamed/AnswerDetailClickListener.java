/*
 * Click handler for the answer detail page. It stops the shared audio player, then opens the
 * question list fragment with the page's answer method passed under the "AnswerMethod" key.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

/**
 * 进入问题列表
 */
public class AnswerDetailClickListener implements View.OnClickListener {
    
    final UCAnswerDetailFragment fragment;
    
    public AnswerDetailClickListener(UCAnswerDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // Playback stops first so audio from this page does not keep running on the next one.
        AudioPlayController.getInstance().stop();
        Bundle args = new Bundle();
        args.putSerializable("AnswerMethod", UCAnswerDetailFragment.getAnswerMethod(fragment));
        fragment.startFragment(WSQuestionListFragment.class, args);
    }
}
