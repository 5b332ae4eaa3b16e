/*
 * Commits the text-answer fragment's answer on click, exactly as TextActionClickListener does; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class TextActionRepeatClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public TextActionRepeatClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WSAnswerWithTextFragment.commitAnswer(fragment);
    }
}
