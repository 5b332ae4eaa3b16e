/*
 * Submit handler for the voice answer review: it resets the UI, commits the answer, then logs
 * tracking event 210018, in that order.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewAnswerClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewAnswerClickListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        // 重置UI
        fragment.resetUi();
        // 提交语音回答
        fragment.commitAnswer();
        // 统计
        fragment.trackEvent("210018");
    }
}
