/*
 * Click handler for a disease search item. It reads the chosen Dise and AnswerMethod from the
 * clicked view's tags, opens the question search list with them as arguments, closes the current
 * fragment, and then records a tracking event that depends on the answer method.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.workstation.WSQuestionSearchInputFragment;
import cn.fenvatec.kepu.workstation.WSQuestionSearchListActivity;
import cn.fenvatec.kepu.workstation.WSQuestionSearchListFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class DiseClickListener implements View.OnClickListener {
    final WSQuestionSearchInputFragment.SearchItemHolder host;

    public DiseClickListener(WSQuestionSearchInputFragment.SearchItemHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment fragment = host.getFragment();
        if (fragment != null) {
            // Both tags must have been set on the view under these ids; a missing tag yields null
            // here.
            SearchDiseResult.Dise dise = (SearchDiseResult.Dise) v.getTag(R.id.id_dise);
            AnswerMethod answerMethod = ((AnswerMethod) v.getTag(R.id.id_answer_method));
            Bundle args = new Bundle();
            // SearchListBackClickListener uses the same two keys when it goes back to the input
            // screen.
            args.putParcelable("Dise", dise);
            args.putSerializable("AnswerMethod", answerMethod);
            fragment.startFragment(WSQuestionSearchListFragment.class, WSQuestionSearchListActivity.class, args);
            fragment.finish();
            // A null or any other answer method records no event.
            if (answerMethod == AnswerMethod.VOICE) {
                fragment.trackEvent("210004");
            } else if (answerMethod == AnswerMethod.TEXT) {
                fragment.trackEvent("280004");
            }
        }
    }
}
