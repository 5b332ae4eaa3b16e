/*
 * One key identifies an upload across onStart, onSuccess and onError, so a single listener can
 * follow several uploads.
 */
package unnamed;

/**
 * Upload callback, called on the main thread: key is the uploaded object's key, url its address.
 */
public interface UploadListener {
    void onStart(String key);

    void onSuccess(String key, String objectUrl, String url);

    void onError(String key, Exception e);
}
