/*
 * Click listener on the review fragment that opens the help page through SimpleWebFragment and
 * records tracking event 210023, the same id HelpClickListener records.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewHelpClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewHelpClickListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SimpleWebFragment.openInFragment(this.fragment, WebUrls.HELP_URL);
        this.fragment.trackEvent("210023");
    }
}
