/*
 * Runs on the image item's thread after compression and hands the compressed file path to the
 * owning task's callback.
 */
package unnamed;

/**
 * Passes the compressed image path to the task's callback.
 */
class CompressResultRunnable implements Runnable {
    
    final ImageCompressTask task;
    final String compressedPath;
    
    CompressResultRunnable(ImageCompressTask task, String compressedPath) {
        this.task = task;
        this.compressedPath = compressedPath;
    }
    
    @Override
    public void run() {
        // If the task was built with a null callback, the result is dropped.
        if (task.callback != null) {
            task.callback.onComplete(compressedPath);
        }
    }
}
