/*
 * Click handler that closes the search input fragment and then records a tracking event chosen by
 * its answer method. A null or any other answer method records nothing, but the fragment is still
 * closed.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSQuestionSearchInputFragment;

public class SearchInputClickListener implements View.OnClickListener {
    final WSQuestionSearchInputFragment fragment;

    public SearchInputClickListener(WSQuestionSearchInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
        if (WSQuestionSearchInputFragment.getAnswerMethod(fragment) == AnswerMethod.VOICE) {
            fragment.trackEvent("210003");
        } else if (WSQuestionSearchInputFragment.getAnswerMethod(fragment) == AnswerMethod.TEXT) {
            fragment.trackEvent("280003");
        }
    }
}
