/*
 * When run, finishes the fragment held by the given change-password callback.
 */
package unnamed;

class ChangePasswordSuccessRunnable implements Runnable {
    final UCChangePasswordCallback callback;

    ChangePasswordSuccessRunnable(UCChangePasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.finish();
    }
}
