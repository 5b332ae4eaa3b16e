/*
 * Fragment that hosts a configured WebView with a native JavaScript bridge, toolbar title
 * tracking, refresh and back navigation. The constructor builds a BasicBridge around a main-looper
 * BridgeHandler. The WebView does not exist yet at that point, so the bridge, and any URL
 * requested early, wait in pending fields. onCreateContentView inflates and configures the
 * WebView. onContentViewCreated then binds the waiting bridge, installs the view and chrome
 * clients, and loads the waiting URL and any URL passed in the arguments. Subclasses supply the
 * bridge name and flag, and may replace URL processing and both clients.
 */
package com.dalritec.core.bridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dalritec.core.base.BaseFragment;

import java.util.regex.Pattern;

import cn.fenvatec.kepu.R;
import unnamed.BaseWebViewClient;
import unnamed.BridgeHandler;
import unnamed.ConfigObservable;
import unnamed.DelegatingWebChromeClient;
import unnamed.FileChooserChromeClient;
import unnamed.JsBridgeListener;
import unnamed.JsCallback;

/**
 * 带标题栏的BaseWebFragment。
 *
 * @param <Config> 配置数据类型
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
@SuppressWarnings("unused")
public abstract class BaseWebFragment<Config extends ConfigObservable>
        extends BaseFragment<Config> implements DownloadListener {

    /**
     * 获取初始化需要的JsBridge名称。
     *
     * @return String
     */
    public abstract String getBridgeName();

    /**
     * Url加载处理，例如加工参数等。
     *
     * @return String
     */
    public String processUrl(final String url) {
        return url;
    }

    /**
     * 是否启用JsNativeBridge。
     *
     * @return boolean
     */
    public abstract boolean isBridgeEnabled();

    /**
     * 创建ViewClient。
     *
     * @return BaseWebViewClient
     */
    public BaseWebViewClient createViewClient() {
        return null;
    }

    /**
     * 创建ChromeClient。
     *
     * @return FileChooserChromeClient
     */
    public FileChooserChromeClient createChromeClient() {
        return null;
    }

    /*--------------------------------------------------*/
    private boolean bridgeFlag = false;
    private BridgeHandler bridgeHandler;
    private String bridgeName;
    private String currentUrl;

    // 悬挂加载
    private String pendingUrl;
    // Written by bindBridge and loadUrl while webView is null, then consumed and cleared in
    // onContentViewCreated.
    private String pendingBridgeName;
    private JsBridgeListener pendingBridge;

    /**
     * 构造函数。
     */
    public BaseWebFragment() {
        // 初始化Bridge名称
        String bridgeName = getBridgeName();
        // Falls back to the name SCore when the subclass returns null or an empty name.
        if (TextUtils.isEmpty(bridgeName)) bridgeName = "SCore";

        // 初始化基础接口
        bridgeFlag = isBridgeEnabled();
        // The handler runs on the main looper and is shared: BasicBridge receives it here, and
        // handleBridgeRegistration adds named callbacks to it.
        bridgeHandler = new BridgeHandler(Looper.getMainLooper());
        JsBridgeListener bridge = new BasicBridge(bridgeHandler, bridgeFlag);

        // webView is still null here, so setBridge only stores the bridge and name as pending, and
        // the chrome client update does nothing; both take effect in onContentViewCreated.
        setBridge(bridge, bridgeName);
    }

    /*--------------------------------------------------*/

    /**
     * 布局注入。
     *
     * @param inflater           View Inflater
     * @param container          Container ViewGroup
     * @param savedInstanceState Bundle
     * @return 布局View
     */
    @Override
    public final View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_base_web, container, false);

        topContainer = (FrameLayout) v.findViewById(R.id.top_container);

        webView = (WebView) v.findViewById(R.id.web_view);

        // scroll bars overlay the content
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Downloads go to onDownloadStart below instead of being loaded in the page.
        webView.setDownloadListener(this);

        // remove inner js interface.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        //SetupWebView
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setLightTouchEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            // Built-in zoom stays on for pinch gestures, while the next line hides the on-screen
            // zoom buttons.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        return v;
    }

    /**
     * 初始化完毕。
     *
     * @param view               View
     * @param savedInstanceState Bundle
     */
    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        if (webView != null) {
            // The bridge is bound before the clients are installed, so the
            // DelegatingWebChromeClient built by updateChromeClient gets the bound bridge from
            // getBridge.
            if (pendingBridge != null) {
                bindBridge(pendingBridge, pendingBridgeName);
                pendingBridge = null;
                pendingBridgeName = null;
            }
            // The view client is set before the pending URL loads, so the first page already goes
            // through it.
            webView.setWebViewClient(getViewClient());
            updateChromeClient();
            if (!TextUtils.isEmpty(pendingUrl)) {
                loadUrl(pendingUrl);
                pendingUrl = null;
            }
        }

        Bundle bundle = getArguments();
        // A URL stored under the key BaseWebFragment.LoadUrl loads after any pending URL, so when
        // both exist the argument URL is the one left showing.
        if (bundle != null) {
            String url = bundle.getString("BaseWebFragment.LoadUrl");
            if (!TextUtils.isEmpty(url)) loadUrl(url);
        }

        // init title
        initTitle();
    }

    /**
     * 运行。
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onFragmentResume(Bundle savedInstanceState) {
        super.onFragmentResume(savedInstanceState);
        // resumeTimers and pauseTimers act on every WebView in the process, while onResume and
        // onPause act only on this view.
        webView.resumeTimers();
        webView.onResume();
    }

    /**
     * 暂停。
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onFragmentPause(Bundle savedInstanceState) {
        super.onFragmentPause(savedInstanceState);
        webView.onPause();
        webView.pauseTimers();
    }

    /**
     * 资源释放。
     */
    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 返回操作。
     *
     * @return boolean
     */
    @Override
    public boolean onBackPressed() {
        // Back first walks the page history and falls to the superclass only when none is left.
        // For example, after two page loads one press returns to the first page and the next goes
        // to super.
        return goBack() || super.onBackPressed();
    }

    /**
     * 左Toolbar按键点击。
     *
     * @param itemId R.id.xx
     * @return boolean
     */
    @Override
    protected boolean onToolbarNavigationClick(int itemId) {
        return closePage();
    }

    /**
     * Toolbar ActionItem点击
     *
     * @param itemId R.id.xx
     */
    @Override
    public void onToolbarActionClick(int itemId) {
        reloadPage();
    }

    /**
     * Swipe Refresh
     */
    @Override
    public void onSwipeRefresh() {
        reloadPage();
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // The download URL goes to whatever activity handles ACTION_VIEW for it, started in its
        // own task.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /*--------------------------------------------------*/

    private FrameLayout topContainer;
    protected WebView webView;
    protected JsBridgeListener bridge;

    protected final BaseWebViewClient getViewClient() {
        // Falls back to DefaultViewClient when createViewClient returns null; every call creates a
        // new client.
        BaseWebViewClient client = createViewClient();
        if (client == null)
            client = new DefaultViewClient();
        return client;
    }

    protected final FileChooserChromeClient getChromeClient() {
        // Falls back to TitleChromeClient when createChromeClient returns null; every call creates
        // a new client.
        FileChooserChromeClient client = createChromeClient();
        if (client == null)
            client = new TitleChromeClient();
        return client;
    }

    /**
     * 获取webView对象。
     *
     * @return WebView WebView
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Back action.
     *
     * @return Boolean If the view can go back.
     */
    public boolean goBack() {
        if (webView == null) return false;
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 设置JsBridge。
     *
     * @param bridge     JsBridgeListener
     * @param bridgeName String
     */
    public final void setBridge(JsBridgeListener bridge, String bridgeName) {
        bindBridge(bridge, bridgeName);
        updateChromeClient();
    }

    @SuppressLint("JavascriptInterface")
    private void bindBridge(JsBridgeListener bridge, String bridgeName) {
        if (webView != null) {
            // Any interface registered under the previous name is removed first, so calling
            // setBridge again replaces the JavaScript object rather than adding a second one.
            if (!TextUtils.isEmpty(this.bridgeName)) {
                webView.removeJavascriptInterface(this.bridgeName);
                this.bridgeName = null;
            }
            this.bridgeName = bridgeName;
            // The object is exposed to page JavaScript only when bridgeFlag is false. With the
            // flag true it is not registered, and the flag is instead handed to
            // DelegatingWebChromeClient in updateChromeClient.
            if (!bridgeFlag && bridge != null &&
                    !TextUtils.isEmpty(this.bridgeName))
                webView.addJavascriptInterface(bridge, this.bridgeName);
            this.bridge = bridge;
            if (this.bridge != null)
                this.bridge.onWebViewAttached(webView);
        } else {
            // Without a WebView the pair waits here; a later call made before the view exists
            // overwrites the earlier one.
            pendingBridge = bridge;
            pendingBridgeName = bridgeName;
        }
    }

    private void updateChromeClient() {
        // A new DelegatingWebChromeClient is built each time, wrapping the chosen
        // FileChooserChromeClient with the current bridge and flag.
        if (webView != null)
            webView.setWebChromeClient(new DelegatingWebChromeClient(
                    getChromeClient(), getBridge(), bridgeFlag));
    }

    /**
     * 获取JsBridge实现。
     *
     * @return JsBridgeListener JsBridgeListener
     */
    public JsBridgeListener getBridge() {
        // Before binding, the field is null and the waiting bridge is returned, so callBridge and
        // updateChromeClient work in either state.
        return bridge == null ? pendingBridge : bridge;
    }

    /**
     * Call JsBridge.
     *
     * @param msg      String message
     * @param callback JsCallback callback
     */
    public void callBridge(String msg, JsCallback callback) {
        JsBridgeListener bridge = getBridge();
        // With no bridge the message is dropped and this method never invokes the callback.
        if (bridge != null) bridge.onJsMessageWithCallback(msg, callback);
    }

    /**
     * 注册JsBridge事件处理。
     *
     * @param handlerName String
     * @param callback    JsCallback
     */
    public void handleBridgeRegistration(String handlerName, JsCallback callback) {
        bridgeHandler.registerHandler(handlerName, callback);
    }

    /**
     * 是否以网页标题作为标题栏标题。
     *
     * @return boolean
     */
    protected boolean isWebTitleEnabled() {
        return true;
    }

    /**
     * 加载链接地址。
     *
     * @param url String
     */
    public final void loadUrl(String url) {
        // processUrl runs first and its result is kept in currentUrl. Without a WebView that
        // result waits as pendingUrl until onContentViewCreated.
        currentUrl = processUrl(url);
        if (webView != null) {
            // onUrlLoading runs just before an actual WebView load, not when the URL is only
            // stored as pending.
            onUrlLoading(currentUrl);
            webView.loadUrl(currentUrl);
        } else {
            pendingUrl = currentUrl;
        }
    }

    protected void onUrlLoading(final String url) {
    }

    /**
     * 关闭页面。
     *
     * @return boolean 已处理
     */
    protected boolean closePage() {
        finish();
        return true;
    }

    /**
     * Reload.
     */
    public final void reloadPage() {
        if (webView != null) webView.reload();
    }

    /*--------------------------------------------------*/
    private void initTitle() {
        if (!isWebTitleEnabled()) {
            // With web titles disabled, the toolbar title is cleared once here, and both inner
            // clients skip their title and toolbar updates.
            setToolbarTitle((CharSequence) "");
            resetToolbar();
        }
    }

    /*--------------------------------------------------*/
    final class DefaultViewClient extends BaseWebViewClient {
        private DefaultViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start turns on the refresh indicator and updates the toolbar, but only
            // when web titles are enabled.
            if (isWebTitleEnabled()) {
                setRefreshing(true);
                updateToolbar();
            }
        }
    }

    final class TitleChromeClient extends FileChooserChromeClient {
        private TitleChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 判断标题是否为链接地址
            Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+)\\.)+([A-Za-z0-9-~\\/])+$");
            Pattern pattern1 = Pattern.compile("^(([A-Za-z0-9-~]+)\\.)+([A-Za-z0-9-~\\/])+$");
            if (!pattern.matcher(title).matches() && !pattern1.matcher(title).matches()) {
                if (isWebTitleEnabled()) setToolbarTitle((CharSequence) title);
            }
        }
    }
}
