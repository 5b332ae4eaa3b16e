/*
 * Opens UCAnswerListFragment with the summary fragment's current answer mode stored under the
 * "AnswerMethod" key. It then records an event id chosen by whether that mode is TEXT.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.usercenter.UCAnswerListFragment;
import cn.fenvatec.kepu.workstation.WSAnswerSummaryFragment;

public class OpenAnswerListClickListener implements View.OnClickListener {
    final WSAnswerSummaryFragment fragment;

    public OpenAnswerListClickListener(WSAnswerSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("AnswerMethod", WSAnswerSummaryFragment.getMode(fragment));
        // The event is tracked after startFragment, so it is recorded only if starting the
        // fragment does not throw.
        fragment.startFragment(UCAnswerListFragment.class, args);
        if (WSAnswerSummaryFragment.getMode(fragment) == AnswerMethod.TEXT) {
            fragment.trackEvent("280023");
        } else {
            fragment.trackEvent("210021");
        }
    }
}
