/*
 * Final step of a download, run on the main thread: passes the body to the original callback on
 * success, or null when saving failed.
 */
package unnamed;

class DownloadResultRunnable implements Runnable {
    final SaveBodyRunnable owner;
    final boolean success;

    DownloadResultRunnable(SaveBodyRunnable saveBodyRunnable, boolean z) {
        owner = saveBodyRunnable;
        success = z;
    }

    @Override
    public void run() {
        if (owner.owner.owner.callback != null) {
            owner.owner.owner.callback.onResponse(owner.call, success ? owner.body : null);
        }
    }
}
