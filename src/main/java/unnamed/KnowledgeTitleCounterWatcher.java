/*
 * After each edit, stores the trimmed text as the fragment's question text and shows its length
 * out of 50 in the counter view.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class KnowledgeTitleCounterWatcher implements TextWatcher {
    final WSNewKnowledgeFragment fragment;
    final TextView counter;

    public KnowledgeTitleCounterWatcher(WSNewKnowledgeFragment fragment, TextView counter) {
        this.fragment = fragment;
        this.counter = counter;
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override public void afterTextChanged(Editable s) {
        WSNewKnowledgeFragment.setQuestionText(fragment, s.toString().trim());
        // The count is read back from the fragment after storing, so it is the trimmed length: for
        // example, "  hi " shows 2/50, with the 2 in a coloured font tag rendered by
        // Html.fromHtml.
        String text = "<font color='#ff4000'>" + WSNewKnowledgeFragment.getQuestionText(fragment).length() + "</font>/50";
        counter.setText(Html.fromHtml(text));
    }
}
