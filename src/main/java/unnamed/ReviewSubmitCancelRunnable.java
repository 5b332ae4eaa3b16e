/*
 * Package-private action tied to one ReviewSubmitClickListener; cancelling leaves the review and
 * that listener unchanged.
 */
package unnamed;

/**
 * Cancel action of the submit confirm dialog; does nothing.
 */
class ReviewSubmitCancelRunnable implements Runnable {
    final ReviewSubmitClickListener parent;

    ReviewSubmitCancelRunnable(ReviewSubmitClickListener reviewSubmitClickListener) {
        this.parent = reviewSubmitClickListener;
    }

    public void run() {

    }
}
