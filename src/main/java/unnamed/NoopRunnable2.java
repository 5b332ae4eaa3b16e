package unnamed;

/**
 * Cancel action of the submit confirm dialog; does nothing.
 */
class NoopRunnable2 implements Runnable {
    final ReviewSubmitClickListener parent;

    NoopRunnable2(ReviewSubmitClickListener reviewSubmitClickListener) {
        this.parent = reviewSubmitClickListener;
    }

    public void run() {

    }
}
