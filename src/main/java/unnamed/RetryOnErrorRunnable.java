/*
 * Retry action for the confirm dialog shown when a text-question check returns a null result.
 */
package unnamed;

class RetryOnErrorRunnable implements Runnable {
    final CheckTextQuestionCallback owner;

    RetryOnErrorRunnable(CheckTextQuestionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.retry();
    }
}
