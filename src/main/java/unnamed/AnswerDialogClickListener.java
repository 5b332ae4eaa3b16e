/*
 * On click, opens a confirm dialog built from three string resources. AnswerDialogCancelTask and
 * ClearAnswerInputTask are wired in as its two actions, and an empty dismiss listener as its third
 * callback; event 280018 is then recorded. Each task reaches the fragment through this listener's
 * field.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class AnswerDialogClickListener implements View.OnClickListener {
    final WSAnswerWithTextFragment fragment;

    public AnswerDialogClickListener(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showConfirmDialog(fragment.getResString(R.string.dialog_text_s), fragment.getResString(R.string.dialog_text_s2), fragment.getResString(R.string.dialog_text_s1), new AnswerDialogCancelTask(this), new ClearAnswerInputTask(this), new AnswerDialogDismissListener(this));
        fragment.trackEvent("280018");
    }
}
