/*
 * Adapts a file download request. Waiting, request, failure and no-network events pass straight to
 * the owning DownloadFileRunnable's callback. A received body is written to the file on a
 * background task instead of on the calling thread.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.io.File;

import okhttp3.ResponseBody;

class DownloadBodyCallback implements ApiCallback {
    final DownloadFileRunnable owner;
    final File file;

    DownloadBodyCallback(DownloadFileRunnable downloadFileRunnable, File file) {
        owner = downloadFileRunnable;
        this.file = file;
    }

    @Override
    public void onWaiting(Request request) {
        if (owner.callback != null) {
            owner.callback.onWaiting(request);
        }
    }

    @Override
    public void onRequest(Request call) {
        if (owner.callback != null) {
            owner.callback.onRequest(call);
        }
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // The raw response is cast to ResponseBody; any other type throws ClassCastException.
        saveBody(request, (ResponseBody) response);
    }

    public void saveBody(Request<ResponseBody> call, @Nullable ResponseBody body) {
        if (body == null) {
            // A missing body is reported at once as a null response, without touching the file.
            if (owner.callback != null) {
                owner.callback.onResponse(call, null);
            }
        } else {
            BackgroundTasks.execute(new SaveBodyRunnable(this, body, call));
        }
    }

    @Override
    public void onFailure(Request call, Throwable t) {
        if (owner.callback != null) {
            owner.callback.onFailure(call, t);
        }
    }

    @Override
    public void onNoNetwork(Request call) {
        if (owner.callback != null) {
            owner.callback.onNoNetwork(call);
        }
    }
}
