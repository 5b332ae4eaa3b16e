/*
 * Receiver of JavaScript bridge messages, with or without a reply callback, and of WebView
 * attachment.
 */
package unnamed;

import android.webkit.WebView;

public interface JsBridgeListener {
    void onJsMessage(String message);
    void onJsMessageWithCallback(String message, JsCallback callback);
    void onWebViewAttached(WebView view);
}
