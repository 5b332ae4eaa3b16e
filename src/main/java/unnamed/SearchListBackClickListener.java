/*
 * Back click on the search list. It reopens the search input fragment with the current Dise and
 * answer method under the same keys DiseClickListener uses, then closes the list fragment, so the
 * selection carries back to the input screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.workstation.WSQuestionSearchInputActivity;
import cn.fenvatec.kepu.workstation.WSQuestionSearchInputFragment;
import cn.fenvatec.kepu.workstation.WSQuestionSearchListFragment;

public class SearchListBackClickListener implements View.OnClickListener {
    final WSQuestionSearchListFragment fragment;

    public SearchListBackClickListener(WSQuestionSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putParcelable("Dise", WSQuestionSearchListFragment.getDise(fragment));
        args.putSerializable("AnswerMethod", WSQuestionSearchListFragment.getAnswerMethod(fragment));
        fragment.startFragment(WSQuestionSearchInputFragment.class, WSQuestionSearchInputActivity.class, args);
        fragment.finish();
    }
}
