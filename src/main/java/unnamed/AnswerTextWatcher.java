/*
 * Keeps the text-answer screen in step with the input. After each edit it stores the trimmed text
 * in the fragment and redraws a length counter out of 1000. It shows or hides the voice, delete
 * and commit controls based on the length, the recording state and whether the action dock is
 * visible. It then changes the action view only when the length crosses between zero and non-zero,
 * using the fragment's state flag as the previous length, and writes the new length back to that
 * flag. Only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

import cn.fenvatec.kepu.R;

public class AnswerTextWatcher implements TextWatcher {
    final WSAnswerWithTextFragment fragment;
    final TextView view;

    public AnswerTextWatcher(WSAnswerWithTextFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All later length checks use this trimmed text, so leading and trailing spaces never
        // count toward the 150 minimum or the 1000 display cap.
        WSAnswerWithTextFragment.setAnswerContent(fragment, s.toString().trim());

        // The counter number uses one color below 150 characters and another from 150 up; for
        // example, 149 draws "149/1000" in the first color and 150 draws "150/1000" in the second.
        if (WSAnswerWithTextFragment.getAnswerContent(fragment).length() < 150) {
            view.setText(Html.fromHtml("<font color='#ff4400'>" + WSAnswerWithTextFragment.getAnswerContent(fragment).length() + "</font>/1000"));
        } else {
            view.setText(Html.fromHtml("<font color='#333333'>" + WSAnswerWithTextFragment.getAnswerContent(fragment).length() + "</font>/1000"));
        }
        // The counter is hidden at length 0, but it is set INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        view.setVisibility(WSAnswerWithTextFragment.getAnswerContent(fragment).length() > 0 ? View.VISIBLE : View.INVISIBLE);
        View dock = fragment.findView(R.id.action_container);
        boolean showDock = dock != null && dock.getVisibility() == View.VISIBLE;
        View voice = fragment.findView(cn.fenvatec.kepu.R.id.answer_voice_action);
        if (voice != null) {
            // The first voice action shows only when there is text, no recording is running and
            // the action dock is not visible.
            boolean realShow = WSAnswerWithTextFragment.getAnswerContent(fragment).length() > 0 && !WSAnswerWithTextFragment.isRecording(fragment) && !showDock;
            voice.setVisibility(realShow ? View.VISIBLE : View.INVISIBLE);
        }
        View voice2 = fragment.findView(cn.fenvatec.kepu.R.id.answer_voice_action2);
        if (voice2 != null) {
            // The second voice action is the reverse of the text state: it is GONE as soon as any
            // text exists and VISIBLE when the text is empty.
            voice2.setVisibility(WSAnswerWithTextFragment.getAnswerContent(fragment).length() > 0 ? View.GONE : View.VISIBLE);
        }
        boolean showRightAction = WSAnswerWithTextFragment.getAnswerContent(fragment).length() > 0 && !WSAnswerWithTextFragment.isRecording(fragment);
        View delete = fragment.findView(cn.fenvatec.kepu.R.id.action_delete);
        if (delete != null) {
            delete.setVisibility(showRightAction ? View.VISIBLE : View.INVISIBLE);
        }
        View commit = fragment.findView(cn.fenvatec.kepu.R.id.action_commit);
        if (commit != null) {
            commit.setVisibility(showRightAction ? View.VISIBLE : View.INVISIBLE);
            // Commit is visible whenever delete is, but it is enabled only from 150 trimmed
            // characters; at 149 it shows but cannot be pressed.
            commit.setEnabled(WSAnswerWithTextFragment.getAnswerContent(fragment).length() >= 150);
        }
        // At 1000 characters or more, any recording in progress is stopped.
        if (WSAnswerWithTextFragment.getAnswerContent(fragment).length() >= 1000) {
            WSAnswerWithTextFragment.stopRecordingIfActive(fragment);
        }
        // The empty statement runs unless the length crosses zero. The code goes on only when the
        // flag is 0 and there is now text, or the flag is positive and the text is now empty. For
        // example, previous 0 and now 3 goes on; previous 5 and now 4 does nothing.
        if ((WSAnswerWithTextFragment.getStateFlag(fragment) != 0 || WSAnswerWithTextFragment.getAnswerContent(fragment).length() <= 0) &&
                (WSAnswerWithTextFragment.getStateFlag(fragment) <= 0 || WSAnswerWithTextFragment.getAnswerContent(fragment).length() != 0)) ;
        else if (WSAnswerWithTextFragment.getAnswerContent(fragment).length() > 0) {
            if (WSAnswerWithTextFragment.isRecording(fragment)) {
                fragment.setActionView((View) null);
                WSAnswerWithTextFragment.setPassButtonVisible(fragment, false);
            } else {
                WSAnswerWithTextFragment.showVoiceCommitView(fragment);
                WSAnswerWithTextFragment.setPassButtonVisible(fragment, false);
            }
        } else if (!WSAnswerWithTextFragment.isShowPassAction(fragment)) {
            fragment.setActionView((View) null);
            WSAnswerWithTextFragment.setPassButtonVisible(fragment, false);
        } else {
            WSAnswerWithTextFragment.showHelpView(fragment);
            WSAnswerWithTextFragment.setPassButtonVisible(fragment, true);
        }

        // Stores the current length as the previous length for the next edit's zero-crossing test.
        WSAnswerWithTextFragment.setStateFlag(fragment, WSAnswerWithTextFragment.getAnswerContent(fragment).length());
    }
}
