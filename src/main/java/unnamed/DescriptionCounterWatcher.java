/*
 * Shows a live length counter for the description input. After each edit it stores the trimmed
 * text in the fragment, then renders the length against the fragment's maximum.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

public class DescriptionCounterWatcher implements TextWatcher {
    final UCUserSSFragment fragment;
    final TextView view;

    public DescriptionCounterWatcher(UCUserSSFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        UCUserSSFragment.setInput(fragment, s.toString().trim());
        // The count uses the trimmed text, so "  hi " with a maximum of 200 shows "2/200", with
        // the 2 in colour.
        String tempStr = "<font color='#ff4000'>" + UCUserSSFragment.getInput(fragment).length() + "</font>/" + fragment.getMaxLength();
        view.setText(Html.fromHtml(tempStr));
    }
}
