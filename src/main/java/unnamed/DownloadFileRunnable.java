/*
 * Prepares an empty local file and starts downloading the url into it. Any existing file is
 * deleted first. Once a new file is created, the request is queued with a DownloadBodyCallback
 * that fills it; otherwise the caller's callback gets onFailure with a null request.
 */
package unnamed;

import com.dalritec.core.base.api.FileApi;

import java.io.File;
import java.io.IOException;

class DownloadFileRunnable implements Runnable {
    final ApkDownloadManager manager;
    final String localPath;
    final String url;
    final QuestionerCallback request;
    final ApiCallback callback;

    DownloadFileRunnable(ApkDownloadManager apkDownloadManager, String str, String str2, QuestionerCallback questionerCallback, ApiCallback apiCallback) {
        manager = apkDownloadManager;
        localPath = str;
        url = str2;
        request = questionerCallback;
        callback = apiCallback;
    }

    @Override
    public void run() {
        File file = new File(localPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            if (file.createNewFile()) {
                RequestManager.getInstance().enqueue(request, RequestManager.getInstance().create(FileApi.class).downloadFile(url),
                        new DownloadBodyCallback(this, file));
            } else if (callback != null) {
                // When createNewFile returns false, this is reported as a failure and no request
                // is queued.
                callback.onFailure(null, new Exception("File not exists!"));
            }
        } catch (IOException iOException) {
            if (callback != null) {
                callback.onFailure(null, iOException);
            }
        }
    }
}
