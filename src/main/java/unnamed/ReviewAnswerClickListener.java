package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewAnswerClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewAnswerClickListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Order matters: the UI is reset first, then the answer is committed, then the event is
     * reported.
     */
    @Override public void onClick(View v) {
        // 重置UI
        WSAnswerWithVoiceReviewFragment.resetUi(fragment);
        // 提交语音回答
        WSAnswerWithVoiceReviewFragment.commitAnswer(fragment);
        // 统计
        fragment.reportEvent("210018");
    }
}
