/*
 * Opens a confirm dialog whose action and dismiss listener both do nothing. It then records an
 * analytics event whose id depends on whether the summary fragment is in TEXT mode.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerSummaryFragment;

public class ConfirmAnswerClickListener implements View.OnClickListener {
    final WSAnswerSummaryFragment fragment;

    public ConfirmAnswerClickListener(WSAnswerSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showConfirmDialog(fragment.getResString(R.string.ws_str_42),
                fragment.getResString(R.string.ws_str_43),
                new NoOpRunnable(this),
                new NoOpDismissListener(this));
        // Any mode value other than TEXT takes the second event id.
        if (WSAnswerSummaryFragment.getMode(fragment) == AnswerMethod.TEXT) {
            fragment.trackEvent("280021");
        } else {
            fragment.trackEvent("210019");
        }
    }
}
