/*
 * Wraps an upload callback and retries uploads that time out. The attempt count lives on the
 * manager, so the retries this callback starts share it. Waiting and request events reach the
 * caller only on the first attempt. The count returns to zero after a response or a final failure.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.dalritec.core.base.result.UploadFileResult;

import java.net.SocketTimeoutException;

class UploadRetryCallback implements ApiCallback {
    final ApkDownloadManager manager;
    final ApiCallback callback;
    final QuestionerCallback request;
    final String url;
    final boolean cacheResult;

    UploadRetryCallback(ApkDownloadManager apkDownloadManager, ApiCallback apiCallback, QuestionerCallback questionerCallback, String str, boolean z) {
        manager = apkDownloadManager;
        callback = apiCallback;
        request = questionerCallback;
        url = str;
        cacheResult = z;
    }

    @Override
    public void onWaiting(Request request) {
        if (manager.retryCount == 0) {
            if (callback != null) {
                callback.onWaiting(request);
            }
        }
    }

    @Override
    public void onRequest(Request request) {
        if (manager.retryCount == 0) {
            if (callback != null) {
                callback.onRequest(request);
            }
        }
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        handleResult(request, (UploadFileResult) response);
    }

    public void handleResult(Request<UploadFileResult> request, @Nullable UploadFileResult result) {
        if (callback != null) {
            callback.onResponse(request, result);
        }
        // Reset after forwarding, so the next upload starts again from a first attempt.
        manager.retryCount = 0;
    }

    @Override
    public void onFailure(Request request, Throwable throwable) {
        // timeouts are retried until the retry count reaches 8
        if (throwable instanceof SocketTimeoutException) {
            manager.retryCount++;
            // Counts 1 to 7 lead to a retry; the eighth timeout in a row is reported, so at most
            // eight attempts are made.
            if (manager.retryCount < 8) {
                ApkDownloadManager.retryUpload(manager, this.request, url, cacheResult, callback,
                        true);
            } else if (callback != null) {
                callback.onFailure(request, throwable);
                manager.retryCount = 0;
            } else {
                manager.retryCount = 0;
            }
        } else if (callback != null) {
            callback.onFailure(request, throwable);
            manager.retryCount = 0;
        } else {
            manager.retryCount = 0;
        }
    }

    @Override
    public void onNoNetwork(Request request) {
        // No-network events leave the count as it is.
        if (callback != null) {
            callback.onNoNetwork(request);
        }
    }
}
