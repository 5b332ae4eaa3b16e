/*
 * Second action of the confirm dialog built by AnswerDialogClickListener. It resets the recording
 * state, empties the answer input, hides both voice actions with GONE, and then records event
 * 280019. Every view lookup is null-checked, so a missing view is skipped rather than failing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

class ClearAnswerInputTask implements Runnable {
    final AnswerDialogClickListener outer;

    ClearAnswerInputTask(AnswerDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        WSAnswerWithTextFragment.resetRecordState(outer.fragment);
        EditText editText = (EditText) outer.fragment.findView(R.id.answer_input);
        if (editText != null) {
            editText.setText("");
        }
        View voice = outer.fragment.findView(R.id.answer_voice_action);
        if (voice != null) {
            voice.setVisibility(View.GONE);
        }
        View voice2 = outer.fragment.findView(R.id.answer_voice_action2);
        if (voice2 != null) {
            voice2.setVisibility(View.GONE);
        }
        outer.fragment.trackEvent("280019");
    }
}
