package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss listener of the submit confirm dialog; does nothing.
 */
class NoopDismissListener3 implements DialogInterface.OnDismissListener {
    final ReviewSubmitClickListener parent;

    NoopDismissListener3(ReviewSubmitClickListener reviewSubmitClickListener) {
        this.parent = reviewSubmitClickListener;
    }

    public void onDismiss(DialogInterface dialogInterface) {

    }
}
