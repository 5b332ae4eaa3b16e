/*
 * Keeps the review fragment's trimmed answer text and its commit view in step with the text field.
 * Only afterTextChanged acts. In modify mode it compares the text with the original. Otherwise it
 * compares with the previous length, which it keeps in the seek position field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewInputWatcher implements TextWatcher {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewInputWatcher(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 文字改变之前调用
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 文字正在改变时调用
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 文字改变之后，最后调用
     */
    public void afterTextChanged(Editable s) {
        // The trimmed text is stored first, so the checks below treat whitespace-only input as
        // empty.
        WSAnswerWithVoiceReviewFragment.setContent(fragment, s.toString().trim());

        // In modify mode the commit view follows hasTextChanged, and pendingPlay holds the last
        // applied state, so showCommitView runs only when that state flips.
        if (fragment.isModifyText()) {
            boolean isChanged = fragment.hasTextChanged();
            if (isChanged != WSAnswerWithVoiceReviewFragment.isPendingPlay(fragment)) {
                WSAnswerWithVoiceReviewFragment.setPendingPlay(fragment, isChanged);
                if (isChanged) {
                    fragment.showCommitView(true);
                } else {
                    fragment.showCommitView(false);
                }
            }
        } else {
            // The commit view is switched only when the text crosses between empty and non-empty;
            // e.g. previous length 0 and now 3 shows it, 5 to 0 hides it, and 2 to 4 changes
            // nothing.
            if ((WSAnswerWithVoiceReviewFragment.getSeekPosition(fragment) == 0 && WSAnswerWithVoiceReviewFragment.getContent(fragment).length() > 0) ||
                    (WSAnswerWithVoiceReviewFragment.getSeekPosition(fragment) > 0 && WSAnswerWithVoiceReviewFragment.getContent(fragment).length() == 0)) {
                if (WSAnswerWithVoiceReviewFragment.getContent(fragment).length() > 0) {
                    fragment.showCommitView(true);
                } else {
                    fragment.showCommitView(false);
                }
            }
            // The current length is saved as the previous length for the next change.
            WSAnswerWithVoiceReviewFragment.setSeekPosition(fragment, WSAnswerWithVoiceReviewFragment.getContent(fragment).length());
        }
    }
}
