/*
 * Calls the text-answer fragment's stopAndPassQuestion on every click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class TextToggleClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public TextToggleClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WSAnswerWithTextFragment.stopAndPassQuestion(fragment);
    }
}
