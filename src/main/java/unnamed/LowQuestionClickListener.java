/*
 * Click handler that opens the URL stored in the clicked view's tag in a web fragment with a
 * banner, passing along the tagged cid. It then records a tracking event chosen by the fragment's
 * answer method.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSQuestionLowFragment;

public class LowQuestionClickListener implements View.OnClickListener {
    final WSQuestionLowFragment fragment;

    public LowQuestionClickListener(WSQuestionLowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag(R.id.id_url);
        String cid = (String) v.getTag(R.id.id_params);
        // A null or empty URL makes the click do nothing, including no tracking.
        if (!TextUtils.isEmpty(url)) {
            SimpleWebFragment.openInFragmentWithBanner(fragment, url, cid);
            // A null or other answer method records no event.
            if (WSQuestionLowFragment.getAnswerMethod(fragment) == AnswerMethod.VOICE) {
                fragment.trackEvent("210029");
            } else if (WSQuestionLowFragment.getAnswerMethod(fragment) == AnswerMethod.TEXT) {
                fragment.trackEvent("280030");
            }
        }
    }
}
