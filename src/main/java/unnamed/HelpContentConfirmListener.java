/*
 * Confirm click handler for the help-content fragment: it calls onCallClick on the fragment's
 * action listener, if one is set, and then always finishes the fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.workstation.WSHelpContentFragment;

public class HelpContentConfirmListener implements View.OnClickListener {
    final WSHelpContentFragment fragment;

    public HelpContentConfirmListener(WSHelpContentFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        // The listener is optional; when it is null, the fragment still finishes.
        if (WSHelpContentFragment.getActionListener(fragment) != null) {
            WSHelpContentFragment.getActionListener(fragment).onCallClick();
        }
        fragment.finish();
    }
}
