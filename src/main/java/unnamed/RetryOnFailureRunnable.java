/*
 * Retry action for the confirm dialog shown when the text-question check request fails.
 */
package unnamed;

class RetryOnFailureRunnable implements Runnable {
    final CheckTextQuestionCallback owner;

    RetryOnFailureRunnable(CheckTextQuestionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.retry();
    }
}
