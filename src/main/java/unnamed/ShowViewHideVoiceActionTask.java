/*
 * Runnable that makes the given view visible and removes the second voice action from the layout
 * with GONE; the stored view must be non-null, while a missing voice action is simply skipped.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class ShowViewHideVoiceActionTask implements Runnable {

    final WSAnswerWithTextFragment fragment;
    final View view;

    public ShowViewHideVoiceActionTask(WSAnswerWithTextFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        View voice2 = fragment.findView(R.id.answer_voice_action2);
        if (voice2 != null) {
            voice2.setVisibility(View.GONE);
        }
    }
}
