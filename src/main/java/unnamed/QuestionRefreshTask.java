/*
 * Resets the text-answer screen for a newly set question. It shows the question name and tip, sets
 * the pass button from the fragment's pass flag, and resets recording. It then empties the input,
 * hides both voice actions and the action dock with GONE, marks the input as not shown, and
 * finally makes the given view visible. Every lookup is null-checked, and a null view skips only
 * the last step.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class QuestionRefreshTask implements Runnable {
    final WSAnswerWithTextFragment fragment;
    final View view;

    public QuestionRefreshTask(WSAnswerWithTextFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        TextView questionTitle = (TextView) fragment.findView(R.id.question);
        if (questionTitle != null) {
            questionTitle.setText(WSAnswerWithTextFragment.getQuestionName(fragment));
        }
        WSAnswerWithTextFragment.showQuestionTip(fragment);
        WSAnswerWithTextFragment.setPassButtonVisible(fragment, WSAnswerWithTextFragment.isShowPassAction(fragment));
        WSAnswerWithTextFragment.resetRecordState(fragment);
        EditText editText = (EditText) fragment.findView(R.id.answer_input);
        if (editText != null) {
            editText.setText("");
        }
        View voice = fragment.findView(R.id.answer_voice_action);
        if (voice != null) {
            voice.setVisibility(View.GONE);
        }
        View voice2 = fragment.findView(R.id.answer_voice_action2);
        if (voice2 != null) {
            voice2.setVisibility(View.GONE);
        }
        WSAnswerWithTextFragment.setInputShown(fragment, false);
        View dock = fragment.findView(R.id.action_container);
        if (dock != null) {
            dock.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
