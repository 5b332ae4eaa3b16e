/*
 * Editor action listener for the search box. The search action calls setRefreshing(false) on the
 * fragment and returns true to consume the event. Any other action returns false so default
 * handling continues.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.fenvatec.kepu.workstation.WSQuestionSearchInputFragment;

public class SearchInputEditorListener implements TextView.OnEditorActionListener {
    final WSQuestionSearchInputFragment fragment;

    public SearchInputEditorListener(WSQuestionSearchInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.setRefreshing(false);
            return true;
        }
        return false;
    }
}
