/*
 * Retry action for the confirm dialog shown when the check returns an unsuccessful result.
 */
package unnamed;

class RetryOnMessageRunnable implements Runnable {
    final CheckTextQuestionCallback owner;

    RetryOnMessageRunnable(CheckTextQuestionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.retry();
    }
}
