/*
 * Background step of a download: saves the body to the target file, then posts the outcome as a
 * DownloadResultRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

class SaveBodyRunnable implements Runnable {
    final DownloadBodyCallback owner;
    final ResponseBody body;
    final Request call;

    SaveBodyRunnable(DownloadBodyCallback downloadBodyCallback, ResponseBody responseBody, Request call) {
        owner = downloadBodyCallback;
        body = responseBody;
        this.call = call;
    }

    @Override
    public void run() {
        // The handler is bound to the main looper, so the result runs on the main thread whichever
        // thread builds it.
        Handler handler = new Handler(Looper.getMainLooper());
        boolean saveResponseBody = ApkDownloadManager.saveResponseBody(owner.owner.manager, body,
                owner.file);
        handler.post(new DownloadResultRunnable(this, saveResponseBody));
    }
}
