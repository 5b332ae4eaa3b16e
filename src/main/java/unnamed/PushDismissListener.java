/*
 * Dismiss listener for a pushed dialog: clears the activity's mPushFragmentContainer, then
 * forwards the event to an optional wrapped listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalritec.core.base.BaseActivity;

public class PushDismissListener implements DialogInterface.OnDismissListener {

    final BaseActivity activity;
    final DialogInterface.OnDismissListener dismissListener;

    public PushDismissListener(BaseActivity baseActivity, DialogInterface.OnDismissListener onDismissListener) {
        activity = baseActivity;
        dismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cleared first, so the wrapped listener already sees no push container.
        activity.mPushFragmentContainer = null;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }
}
