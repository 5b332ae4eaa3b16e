/*
 * Base for chrome clients that funnel file chooser requests into one overridable method,
 * handleFileChooser. onShowFileChooser is final and forwards with null accept type and capture.
 * openFileChooser is final and empty, so the single-Uri path reaches subclasses only when callers
 * use handleFileChooser directly. The default handleFileChooser declines the request by returning
 * false, and below Lollipop it also answers any callback with null.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public abstract class FileChooserChromeClient extends WebChromeClient {

    public final void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return handleFileChooser(webView, filePathCallback, fileChooserParams, null, null);
    }

    public boolean handleFileChooser(
            @Nullable WebView webView, @Nullable ValueCallback<Uri[]> filePathCallback, @Nullable FileChooserParams fileChooserParams,
            @Nullable String acceptType, @Nullable String capture) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
        }
        return false;
    }
}
