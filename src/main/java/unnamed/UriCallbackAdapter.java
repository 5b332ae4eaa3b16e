/*
 * Adapts a single-Uri ValueCallback to the Uri-array form that handleFileChooser expects;
 * DelegatingWebChromeClient.openFileChooser creates one per request.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

class UriCallbackAdapter implements ValueCallback<Uri[]> {
    final DelegatingWebChromeClient chromeClient;
    final ValueCallback callback;

    UriCallbackAdapter(DelegatingWebChromeClient chromeClient, ValueCallback callback){
        this.chromeClient = chromeClient;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Uri[] value) {
        deliverUris(value);
    }

    public void deliverUris(Uri[] uris) {
        // With no wrapped callback, the result is dropped.
        if (callback == null) return;
        // A null or empty array is passed on as null; with several Uris only the first is kept, so
        // [a, b] delivers a.
        if (uris == null || uris.length <= 0) {
            callback.onReceiveValue(null);
        } else {
            Uri uri = uris[0];
            callback.onReceiveValue(uri);
        }
    }
}
