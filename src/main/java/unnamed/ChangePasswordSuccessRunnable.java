package unnamed;

/**
 * Closes the fragment of the given callback after a successful change.
 */
class ChangePasswordSuccessRunnable implements Runnable {
    final ChangePasswordCallback2 callback;

    ChangePasswordSuccessRunnable(ChangePasswordCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.finish();
    }
}
