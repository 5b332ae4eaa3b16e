/*
 * Package-private dismiss hook tied to one ReviewSubmitClickListener, given to the confirm dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss listener of the submit confirm dialog; does nothing.
 */
class ReviewSubmitDismissListener implements DialogInterface.OnDismissListener {
    final ReviewSubmitClickListener parent;

    ReviewSubmitDismissListener(ReviewSubmitClickListener reviewSubmitClickListener) {
        this.parent = reviewSubmitClickListener;
    }

    /**
     * Runs on every dismissal, however it is triggered, and changes nothing.
     */
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
