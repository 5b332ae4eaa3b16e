/*
 * Wraps a FileChooserChromeClient delegate and a JsBridgeListener so that a WebView gets both
 * default chrome behaviour and app-specific handling. When the JSON flag is on, prompt dialogs
 * double as a JavaScript-to-native channel: prompt text that parses as JSON goes to the bridge
 * instead of the delegate. File chooser requests are routed to the delegate's handleFileChooser
 * from two paths. One is the Lollipop array callback; the other is the single-Uri openFileChooser,
 * whose callback is wrapped in a UriCallbackAdapter that reduces the array result to one Uri.
 * Within this class the three fields are assigned only in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards WebChromeClient events to an optional delegate. Most void callbacks run the default handling
 * first, then the delegate. Callbacks that return a value use only the delegate's result whenever
 * a delegate is set.
 */
public final class DelegatingWebChromeClient extends WebChromeClient {
    /**
     * Optional; when null, every callback falls back to WebChromeClient's own handling, and
     * openFileChooser does nothing at all.
     */
    private FileChooserChromeClient delegate;
    /**
     * Receives JSON prompt messages; may be null, in which case a JSON prompt is still confirmed
     * and consumed, but no one is notified.
     */
    private JsBridgeListener jsBridge;
    /**
     * When true and a delegate is set, onJsPrompt first tries to read each prompt message as a
     * JSON bridge message.
     */
    private boolean jsonPromptEnabled;

    public DelegatingWebChromeClient(FileChooserChromeClient delegate, JsBridgeListener jsBridge, boolean jsonPromptEnabled) {
        this.delegate = delegate;
        this.jsBridge = jsBridge;
        this.jsonPromptEnabled = jsonPromptEnabled;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (delegate != null) delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (delegate != null) delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        if (delegate != null) delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        if (delegate != null) delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (delegate != null) delegate.onShowCustomView(view, callback);
    }

    @Deprecated
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
        if (delegate != null) delegate.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (delegate != null) delegate.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The delegate's boolean replaces the default entirely, so when it returns true it is
        // responsible for sending resultMsg with the new WebView.
        return delegate == null
            ? super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            : delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
        if (delegate != null) delegate.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (delegate != null) delegate.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A delegate returning false lets the WebView show its own alert; returning true means the
        // delegate must confirm or cancel result itself.
        return delegate == null
            ? super.onJsAlert(view, url, message, result)
            : delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate == null
            ? super.onJsConfirm(view, url, message, result)
            : delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Without a delegate, the platform prompt handling runs and the JSON path is skipped, even
        // when jsonPromptEnabled is true.
        if (delegate == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } else if (jsonPromptEnabled) {
            try {
                // Parsing decides the route: text like {"a":1} parses and goes to the bridge,
                // while plain text such as Name? throws JSONException and falls through to the
                // delegate.
                JSONObject jsonObject = new JSONObject(message);
                // The bridge gets the re-serialized JSON rather than the raw message, so
                // whitespace may differ from what the page sent.
                if (jsBridge != null) jsBridge.onJsMessage(jsonObject.toString());
                // Confirming with an empty string resolves the page's prompt() call at once with
                // "" and shows no dialog; returning true tells the WebView the prompt was handled.
                result.confirm("");
                return true;
            } catch (JSONException e) {
                // not a json
                return delegate.onJsPrompt(view, url, message, defaultValue, result);
            }
        } else {
            // With the JSON flag off, every prompt goes straight to the delegate and the bridge is
            // never used here.
            return delegate.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return delegate == null
            ? super.onJsBeforeUnload(view, url, message, result)
            : delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Deprecated
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        if (delegate != null) delegate.onExceededDatabaseQuota(
            url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Deprecated
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        if (delegate != null) delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (delegate != null) delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        if (delegate != null) delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Permission events reach the delegate only on Lollipop and later; otherwise the default
        // handling runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && delegate != null) {
            delegate.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        // Unlike onPermissionRequest, the default handling always runs here, and the delegate is
        // told afterwards under the same Lollipop-or-later condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && delegate != null) {
            delegate.onPermissionRequestCanceled(request);
        }
    }

    @Deprecated
    @Override
    public boolean onJsTimeout() {
        return delegate == null ? super.onJsTimeout() : delegate.onJsTimeout();
    }

    @Deprecated
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
        if (delegate != null) delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate == null ? super.onConsoleMessage(consoleMessage) : delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A null poster or progress view from the delegate is returned as is; the default is not
        // used as a fallback.
        return delegate == null ? super.getDefaultVideoPoster() : delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate == null ? super.getVideoLoadingProgressView() : delegate.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
        if (delegate != null) delegate.getVisitedHistory(callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (delegate == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return delegate.handleFileChooser(webView, filePathCallback, fileChooserParams, null, null);
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // With no delegate the callback is never called.
        if (delegate == null) return;
        UriCallbackAdapter callbackAdapter = new UriCallbackAdapter(this, callback);
        delegate.handleFileChooser(null, callbackAdapter, null, acceptType, capture);
    }
}
