/*
 * Click listener that hides the soft keyboard for whichever view in the fragment's activity
 * currently has focus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class HideKeyboardClickListener implements View.OnClickListener {
    final WSNewKnowledgeFragment fragment;

    public HideKeyboardClickListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // Each lookup can give null: the fragment may have no activity, the service may be
        // missing, or nothing may be focused. Any null ends the click and leaves the keyboard as
        // it is.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

}
