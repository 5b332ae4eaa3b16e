/*
 * Confirm action for the answer confirm dialog; running it does nothing.
 */
package unnamed;

class NoOpRunnable implements Runnable {
    final ConfirmAnswerClickListener listener;

    NoOpRunnable(ConfirmAnswerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
