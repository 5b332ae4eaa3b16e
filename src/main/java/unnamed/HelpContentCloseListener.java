/*
 * Click handler that only finishes the help-content fragment, without calling the fragment's
 * action listener.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSHelpContentFragment;

public class HelpContentCloseListener implements View.OnClickListener {
    final WSHelpContentFragment fragment;

    public HelpContentCloseListener(WSHelpContentFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        fragment.finish();
    }
}
