/*
 * Retry action for the confirm dialog shown when the check finds no network.
 */
package unnamed;

class RetryOnNoNetworkRunnable implements Runnable {
    final CheckTextQuestionCallback owner;

    RetryOnNoNetworkRunnable(CheckTextQuestionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.retry();
    }
}
