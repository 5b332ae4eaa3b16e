/*
 * Confirm action of the review submit dialog. In text-modify mode it reopens the voice answer
 * screen with the pass action hidden. That screen gets the question id and name, the answer id,
 * the original content and the seek count. In every case it then finishes the review fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceActivity;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

class ReviewSubmitRunnable implements Runnable {
    final ReviewSubmitClickListener parent;

    ReviewSubmitRunnable(ReviewSubmitClickListener reviewSubmitClickListener) {
        this.parent = reviewSubmitClickListener;
    }

    public void run() {
        if (parent.fragment.isModifyText()) {
            Bundle bundle = new Bundle();
            bundle.putString("QuestionId", WSAnswerWithVoiceReviewFragment.getQuestionId(parent.fragment));
            bundle.putString("QuestionName", WSAnswerWithVoiceReviewFragment.getQuestionName(parent.fragment));
            bundle.putBoolean("ShowPassAction", false);
            bundle.putString("AnswerId", WSAnswerWithVoiceReviewFragment.getAnswerId(parent.fragment));
            // The original content is passed on, not the text edited on this screen.
            bundle.putString("Content", WSAnswerWithVoiceReviewFragment.getOriginalContent(parent.fragment));
            bundle.putString("SeekCount", WSAnswerWithVoiceReviewFragment.getSeekCount(parent.fragment));
            parent.fragment.startFragment(WSAnswerWithVoiceFragment.class, WSAnswerWithVoiceActivity.class, bundle);
        }
        // finish runs after startFragment, so the answer screen is launched before this review
        // screen closes, and it runs whether or not text was being modified.
        parent.fragment.finish();
    }
}
