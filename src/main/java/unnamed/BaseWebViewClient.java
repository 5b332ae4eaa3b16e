/*
 * Empty abstract WebViewClient subclass that adds no behaviour to the platform defaults.
 */
package unnamed;

import android.webkit.WebViewClient;

public abstract class BaseWebViewClient extends WebViewClient {
}
