/*
 * Runnable that opens the text-commit dialog by calling the fragment's static showTextCommitDialog
 * helper with the stored fragment.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class TextCommitDialogTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public TextCommitDialogTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.showTextCommitDialog(fragment);
    }
}
