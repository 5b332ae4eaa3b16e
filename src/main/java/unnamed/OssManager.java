/*
 * Holds one process-wide OSS client for uploads. init must run first, building the client from the
 * endpoint, bucket and credential callback; upload then puts a file under a key and reports start,
 * success with the object's URL, or error to an UploadListener. The URL is built locally from the
 * endpoint, bucket and key rather than taken from the put result.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads files to the OSS bucket with the STS token its OssCallback fetches. The system property
 * kepu.server, when set, replaces the endpoint given to init.
 */
public class OssManager {
    /**
     * Fetches the STS token for the uploads.
     */
    public abstract static class OssCallback extends OSSFederationCredentialProvider {
    }

    /**
     * Eager singleton; its fields stay null until init.
     */
    private static final OssManager instance = new OssManager();

    private OSSClient client;
    private String endpoint;
    private String bucket;

    public static OssManager getInstance() {
        return instance;
    }

    public void init(Context context, String endpoint, String bucket, OssCallback callback) {
        // The property wins over the argument; with no property set, the argument is used.
        this.endpoint = System.getProperty("kepu.server", endpoint);
        this.bucket = bucket;
        ClientConfiguration configuration = new ClientConfiguration();
        // The SDK sends to an IP endpoint (the local server) as endpoint//key with this Host header.
        configuration.setIpWithHeader(Uri.parse(this.endpoint).getAuthority());
        // Replaces any earlier client; upload uses whichever client the last init built.
        client = new OSSClient(context, this.endpoint, callback, configuration);
    }

    /**
     * Uploads the file as objectKey; the listener hears on the main thread, with the object's URL on
     * success and an Exception("No Network.") without a connection.
     */
    public void upload(String objectKey, String localPath, UploadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // onStart and the no-network error are called directly on the caller's thread; only the
        // put results go through the main-thread handler.
        listener.onStart(objectKey);
        if (!RequestManager.getInstance().isNetworkConnected()) {
            listener.onError(objectKey, new Exception("No Network."));
            return;
        }
        // An OSS host serves the object at bucket.host/key, any other host (the local server) at host/key.
        String url = OSSUtils.isOssOriginHost(Uri.parse(endpoint).getHost()) ? client.presignPublicObjectURL(bucket, objectKey)
                : endpoint + "/" + HttpUtil.urlEncode(objectKey, "utf-8");
        client.asyncPutObject(new PutObjectRequest(bucket, objectKey, localPath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The same URL is passed as both URL arguments.
                handler.post(() -> listener.onSuccess(objectKey, url, url));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The client exception is preferred; the service exception is passed only when the
                // client one is null.
                handler.post(() -> listener.onError(objectKey, clientException != null ? clientException : serviceException));
            }
        });
    }
}
