/*
 * Click handler that toggles the soft keyboard for the text-answer fragment by passing the stored
 * fragment and the clicked view to the fragment's static toggle helper.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class AnswerActionClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public AnswerActionClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WSAnswerWithTextFragment.toggleInputMethod(fragment, v);
    }
}
