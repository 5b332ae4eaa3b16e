/*
 * Commits the text-answer fragment's current answer when clicked; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class TextActionClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public TextActionClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WSAnswerWithTextFragment.commitAnswer(fragment);
    }
}
