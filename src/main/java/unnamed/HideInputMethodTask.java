/*
 * Runnable that hides the soft keyboard by calling the text-answer fragment's static
 * hideInputMethod helper with the stored fragment.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class HideInputMethodTask implements Runnable {
    final WSAnswerWithTextFragment fragment;

    public HideInputMethodTask(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.hideInputMethod(fragment);
    }
}
