/*
 * Decides per URL whether the web view loads it. Http and https stay in the view; any other scheme
 * goes to a system ACTION_VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dalritec.core.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Keeps http(s) pages in the web view and hands any other scheme (tel:, mailto:, app links) to the system.
 */
public class AppWebViewClient extends BaseWebViewClient {
    private final WeakReference<BaseActivity> activityRef;

    public AppWebViewClient(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // False lets the web view load the page itself.
            return false;
        }
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Checked first, so a scheme that no app handles is not started.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
        // True even when no activity or handler exists, so the URL is dropped, not loaded.
        return true;
    }
}
