/*
 * Turns every edit of the search box into a new keyword for WSQuestionSearchInputFragment: after
 * each change the whole text, trimmed, goes to setKeyword, and then refreshing is switched off.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenvatec.kepu.workstation.WSQuestionSearchInputFragment;

/**
 * Takes the trimmed search box text as the keyword and refreshes the disease suggestions.
 */
public class SearchInputTextWatcher implements TextWatcher {
    final WSQuestionSearchInputFragment fragment;

    public SearchInputTextWatcher(WSQuestionSearchInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, so each keystroke sets the keyword anew; for example "  flu
        // " gives "flu", and a box holding only spaces gives an empty keyword.
        WSQuestionSearchInputFragment.setKeyword(fragment, s.toString().trim());
        fragment.setRefreshing(false);
    }
}
