/*
 * Handles dismissal of the SimpleWebFragment share sheet: each dismissal resets the pending
 * callback to null, writes the current share back through setShare, and records a fixed event
 * through trackEvent.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Share sheet dismiss listener that clears the fragment's pending callback and records an event.
 */
public class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final SimpleWebFragment fragment;

    public ShareDialogDismissListener(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The pending callback is cleared before the event is recorded.
        SimpleWebFragment.setPendingCallback(fragment, null);
        SimpleWebFragment.setShare(fragment, SimpleWebFragment.getShare(fragment));
        // The event is recorded on every dismissal, whether or not an action was chosen.
        fragment.trackEvent("250003");
    }
}
