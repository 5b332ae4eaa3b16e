/*
 * Hides the soft keyboard using the window token of the voice fragment's toolbar, then passes the
 * click on to the fragment's back handling. The keyboard step is skipped when there is no toolbar
 * or no input service, but back handling runs in every case.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class VoiceHideKeyboardClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceFragment fragment;

    public VoiceHideKeyboardClickListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (WSAnswerWithVoiceFragment.getToolbar(fragment) != null) {
            InputMethodManager systemService = (InputMethodManager) WSAnswerWithVoiceFragment.getToolbar(fragment).getContext().getSystemService("input_method");
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(WSAnswerWithVoiceFragment.getToolbar(fragment).getWindowToken(), 2);
            }
        }
        fragment.onBackPressed();
    }
}
