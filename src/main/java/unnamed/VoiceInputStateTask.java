/*
 * Makes the given view visible, then sets the action view from the current answer. With text, the
 * action view is cleared and the pass button is left as it is. With no text, the help view and
 * pass button appear only if passing is allowed; otherwise both are cleared.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class VoiceInputStateTask implements Runnable {

    final WSAnswerWithTextFragment fragment;
    final View view;

    public VoiceInputStateTask(WSAnswerWithTextFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        if (WSAnswerWithTextFragment.getAnswerContent(fragment).length() > 0) {
            fragment.setActionView((View) null);
        } else if (!WSAnswerWithTextFragment.isShowPassAction(fragment)) {
            fragment.setActionView((View) null);
            WSAnswerWithTextFragment.setPassButtonVisible(fragment, false);
        } else {
            WSAnswerWithTextFragment.showHelpView(fragment);
            WSAnswerWithTextFragment.setPassButtonVisible(fragment, true);
        }
    }
}
