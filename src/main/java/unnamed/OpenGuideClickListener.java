/*
 * Opens the answer guide page from WebUrls in a SimpleWebFragment hosted by the text-answer
 * fragment, then records the guide-click event.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class OpenGuideClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public OpenGuideClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SimpleWebFragment.openInFragment(fragment, WebUrls.ANSWER_GUIDE_URL);
        fragment.trackEvent("280025");
    }
}
