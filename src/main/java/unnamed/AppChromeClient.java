/*
 * Serves a web page's file input with the system chooser. handleFileChooser keeps the page's
 * callback and starts a GET_CONTENT chooser for any file type. The host must pass its
 * onActivityResult to handleActivityResult, which answers the callback once and then drops it. If
 * the activity is gone or there is no callback, the superclass handles the request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dalritec.core.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Answers a page's file input with a file picked through the system chooser; the host forwards its
 * onActivityResult here.
 */
public class AppChromeClient extends FileChooserChromeClient {
    /**
     * Marks this chooser's result so handleActivityResult can tell it apart from the host's other
     * results.
     */
    private static final int REQUEST_FILE_CHOOSER = 1087;

    /**
     * Weak so that the client does not keep the activity alive.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * Set from launching the chooser until its result arrives; a second request before then
     * replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public AppChromeClient(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean handleFileChooser(@Nullable WebView webView, @Nullable ValueCallback<Uri[]> filePathCallback,
                                     @Nullable FileChooserParams fileChooserParams,
                                     @Nullable String acceptType, @Nullable String capture) {
        BaseActivity activity = activityRef.get();
        if (activity == null || filePathCallback == null) {
            return super.handleFileChooser(webView, filePathCallback, fileChooserParams, acceptType, capture);
        }
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any type is offered; acceptType and capture don't narrow the chooser.
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        // Null tells the web view that no file was chosen, so a cancelled pick still completes the
        // page's request.
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
