/*
 * Shows a web page inside a fragment, opened through static helpers that put a URL and an optional
 * banner id into the arguments. Before a URL loads, processUrl adds user id and banner id query
 * parameters when they are absent. A WebView client that holds the fragment through a soft
 * reference passes page-start and page-finish events back; on finish, layout tasks are posted and
 * the content height, scaled by screen density, is reported to a listener when it changes. Share
 * data is parsed from JSON or requested from the server and kept in a field, and the share dialog
 * offers WeChat session, WeChat timeline, QQ and copy-link actions built from it. Static accessors
 * at the end let other classes read and write this private share state and call the private share
 * methods.
 */
package cn.fenvatec.kepu.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.result.ShareResult;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.workstation.WSShareActionsFragment;
import cn.fenvatec.kepu.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.bridge.BaseWebFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BaseFragmentPresenter;
import unnamed.RequestManager;
import unnamed.StoragePermission;
import unnamed.FileChooserChromeClient;
import unnamed.BaseWebViewClient;
import unnamed.QqShareListener;
import unnamed.QqShareHelper;
import unnamed.AppChromeClient;
import unnamed.AppWebViewClient;
import unnamed.PageStartedLayoutTask;
import unnamed.TimelineShareAction;
import unnamed.QqShareAction;
import unnamed.CopyUrlShareAction;
import unnamed.ShareDetailCallback;
import unnamed.ShareDialogDismissListener;
import unnamed.QqShareCallback;
import unnamed.PageFinishedLayoutTask;
import unnamed.GoReturnBridgeHandler;
import unnamed.ShareBridgeHandler;
import unnamed.AuthenticationBridgeHandler;
import unnamed.AnswerBridgeHandler;
import unnamed.AnswerIntroduceBridgeHandler;
import unnamed.IndexBridgeHandler;
import unnamed.WechatShareAction;

public class SimpleWebFragment extends BaseWebFragment<BaseFragmentPresenter> {

    /**
     * Does nothing when the activity is null or the URL is null or empty; otherwise the URL
     * travels in the arguments under "BaseWebFragment.LoadUrl".
     */
    public static void openInActivity(BaseActivity<BaseFragmentPresenter> activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("BaseWebFragment.LoadUrl", url);
            activity.startFragment(SimpleWebFragment.class, args);
        }
    }

    public static void openInFragment(BaseFragment<BaseFragmentPresenter> fragment, String url) {
        if (fragment != null && !TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("BaseWebFragment.LoadUrl", url);
            fragment.startFragment(SimpleWebFragment.class, args);
        }
    }

    /**
     * Argument key for the banner id; processUrl reads it back and sends it as the act_id query
     * parameter.
     */
    private static final String ARG_PARAM_BANNER_ID = "SimpleWebFragment.BannerId";

    /**
     * Same checks as openInFragment; the id is stored even when null or empty, and processUrl then
     * treats it as an empty string.
     */
    public static void openInFragmentWithBanner(BaseFragment<BaseFragmentPresenter> fragment, String url, String id) {
        if (fragment != null && !TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("BaseWebFragment.LoadUrl", url);
            args.putString(ARG_PARAM_BANNER_ID, id);
            fragment.startFragment(SimpleWebFragment.class, args);
        }
    }

    @Override
    public BaseWebViewClient createViewClient() {
        // The client keeps only a soft reference to this fragment, so the page callbacks stop once
        // the fragment is collected.
        return new PageWebViewClient((BaseActivity) getActivity(), this);
    }

    @Override
    public FileChooserChromeClient createChromeClient() {
        // Kept in webHelper so onActivityResult can hand activity results, such as file chooser
        // results, to the same client instance.
        webHelper = new AppChromeClient((BaseActivity) getActivity());
        return webHelper;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        updateToolbar();
        // The web view is used without a null check here, so this relies on the base class having
        // created it by this point.
        setRefreshing(true);
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            // Caching is turned off, so each load goes to the network; the marker is appended to
            // the existing agent, and an empty agent becomes the marker alone.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            String userAgent = settings.getUserAgentString();
            userAgent = (TextUtils.isEmpty(userAgent) ? "fenvatec-android-browser" : userAgent + " fenvatec-android-browser");
            settings.setUserAgentString(userAgent);
        }
        initTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webHelper stays null until createChromeClient has run, hence the check.
        if (webHelper != null) {
            webHelper.handleActivityResult(requestCode, resultCode, data);
        }
        // Request code 1086 reloads the page; request code 10103 goes to the QQ share helper with
        // the same listener used when sharing.
        if (requestCode == 1086) {
            reloadPage();
        }
        if (requestCode == 10103) {
            QqShareHelper.handleActivityResult(requestCode, resultCode, data, qqShareListener);
        }
    }

    @Override
    public String getBridgeName() {
        return "YLApp";
    }

    @Override
    public String processUrl(String url) {
        // The check is a plain substring test, so any "uid=" already in the URL skips the append;
        // with no stored auth info the uid is empty and appendQueryParam leaves the URL unchanged.
        if (!url.contains("uid=")) {
            UserInfoResult.UserAuthInfo info = SP.getInstance().getUserAuthInfo();
            String uid = (info != null ? info.getUid() : "");
            url = appendQueryParam(url, "uid", uid);
        }

        if (!url.contains("act_id=")) {
            String actId = "";
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Falls back to "" when the key is missing, so a page opened without a banner gets
                // no act_id parameter.
                actId = bundle.getString(ARG_PARAM_BANNER_ID, "");
            }
            url = appendQueryParam(url, "act_id", actId);
        }

        return url;
    }

    public void setOnWebContentHeightChangeListener(OnWebContentHeightChangeListener l) {
        this.contentHeightListener = l;
    }

    /**
     * Returns the page content height in pixels: getContentHeight gives density-independent units,
     * so 1000 at density 2.0 yields 2000.0; returns 0 when there is no web view.
     */
    protected float updateChromeClient() {
        WebView webView = getWebView();
        if (webView != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float density = dm.density;
            float height = webView.getContentHeight() * density;
            return height;
        }
        return 0.0f;
    }

    /**
     * The layout change is posted to the container's message queue, so it runs after the current
     * callback returns rather than inside it.
     */
    private void onPageStartedLayout(String url, Bitmap favicon) {
        FrameLayout webContainer = (FrameLayout) findView(R.id.web_container);
        if (webContainer != null) {
            webContainer.post(new PageStartedLayoutTask(this, webContainer));
        }
    }

    private void onPageLoadFinished(String url) {
        FrameLayout webContainer = (FrameLayout) findView(R.id.web_container);
        if (webContainer != null) {
            webContainer.post(new PageFinishedLayoutTask(this, webContainer));
        }
        onPageLoaded(url);
        float contentHeight = updateChromeClient();
        // Zero is read as "no height yet", and an unchanged height is not reported again, so the
        // listener hears only real changes; contentHeight keeps the last reported value.
        if (contentHeight != 0.0f && this.contentHeight != contentHeight) {
            this.contentHeight = contentHeight;
            if (contentHeightListener != null) {
                contentHeightListener.onContentHeightChanged(url, this.contentHeight);
            }
        }
    }

    /**
     * Empty hook, called on each page finish before the height check.
     */
    protected void onPageLoaded(String url) {
        // Override this method in any instances
    }

    public static String appendQueryParam(String url, String param, String value) {
        if (TextUtils.isEmpty(param)) return url;
        if (TextUtils.isEmpty(value)) return url;
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        String format = (url.contains("?") ? "%s&%s=%s" : "%s?%s=%s");
        return String.format(Locale.CHINESE, format, url, param, value);
    }

    /**
     * Each handler receives this fragment and is registered under the action name shown beside it.
     */
    private void initTitle() {
        // Registers the JS bridge handlers of the page
        handleBridgeRegistration("goreturn", new GoReturnBridgeHandler(this));
        handleBridgeRegistration("share", new ShareBridgeHandler(this));
        handleBridgeRegistration("authentication", new AuthenticationBridgeHandler(this));
        handleBridgeRegistration("answer", new AnswerBridgeHandler(this));
        handleBridgeRegistration("answer_introduce", new AnswerIntroduceBridgeHandler(this));
        handleBridgeRegistration("index", new IndexBridgeHandler(this));
    }

    /**
     * Both listeners are created along with the fragment and shared across every share dialog and
     * QQ share it starts.
     */
    private DialogInterface.OnDismissListener dismissListener = new ShareDialogDismissListener(this);

    private QqShareListener qqShareListener = new QqShareCallback(this);

    /**
     * Clears pendingCallback first; with no share data it falls back to loading pendingUrl2 if one
     * is set and shows no dialog, otherwise it shows a dialog whose four actions each receive this
     * fragment.
     */
    private void showShareDialog() {
        pendingCallback = null;
        if (share == null) {
            if (!TextUtils.isEmpty(pendingUrl2)) {
                loadUrl(pendingUrl2);
            }
        } else {
            WSShareActionsFragment shareActions = new WSShareActionsFragment();
            shareActions.setWechatAction(new WechatShareAction(this));
            shareActions.setTimelineAction(new TimelineShareAction(this));
            shareActions.setQqAction(new QqShareAction(this));
            shareActions.setCopyAction(new CopyUrlShareAction(this));
            showDialog(shareActions, dismissListener);
        }
    }

    /**
     * Empty input or malformed JSON both leave share null, which later makes showShareDialog skip
     * the dialog.
     */
    private void parseShareJson(String shareJson) {
        if (TextUtils.isEmpty(shareJson)) {
            share = null;
        } else {
            try {
                share = new Gson().fromJson(shareJson, ShareResult.Share.class);
            } catch (JsonSyntaxException e) {
                share = null;
            }
        }
    }

    /**
     * Sends an empty parameter map to the getShareDetail call; the response and the callback are
     * handled by ShareDetailCallback, not here.
     */
    private void fetchShareDetail(final Runnable callback) {
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance().request(this, AppCBSApi.class,
                "getShareDetail", map, new ShareDetailCallback(this, callback));
    }

    /**
     * The fallback text is the share's name followed by a fixed tip string; it fills the title and
     * description only where the share leaves them empty.
     */
    public void shareToWeChatSession(ShareResult.Share share) {
        if (share != null) {
            String tip = "\u9080\u8bf7\u60a8\u4e00\u8d77\u52a0\u5165\"\u9662\u5185\u79d1\u666e\"\u7684\u4e13\u5bb6\u56e2\u961f\uff0c\u4e3a\u60a8\u7684\u6bd5\u751f\u6240\u5b66\u5e26\u6765\u4ef7\u503c\uff01";
            String dTitle = String.format(Locale.CHINESE, "%s%s", share.getName(), tip);
            if (getActivity() != null) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = share.getUrl();
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = TextUtils.isEmpty(share.getTitle()) ? dTitle : share.getTitle();
                message.description = TextUtils.isEmpty(share.getDesc()) ? dTitle : share.getDesc();
                // The thumbnail always comes from the bundled share icon, never from the page, and
                // the decoded bitmap is recycled by createThumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                if (bmp != null) {
                    message.thumbData = createThumbnail(bmp, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is "webpage" followed by the current time in milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                WXEntryActivity.sendRequest(req);
            }
        }
    }

    /**
     * Same message as shareToWeChatSession; only the scene differs, posting to the timeline
     * instead of a chat.
     */
    public void shareToWeChatTimeline(ShareResult.Share share) {
        if (share != null) {
            String tip = "\u9080\u8bf7\u60a8\u4e00\u8d77\u52a0\u5165\"\u9662\u5185\u79d1\u666e\"\u7684\u4e13\u5bb6\u56e2\u961f\uff0c\u4e3a\u60a8\u7684\u6bd5\u751f\u6240\u5b66\u5e26\u6765\u4ef7\u503c\uff01";
            String dTitle = String.format(Locale.CHINESE, "%s%s", share.getName(), tip);
            if (getActivity() != null) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = share.getUrl();
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = TextUtils.isEmpty(share.getTitle()) ? dTitle : share.getTitle();
                message.description = TextUtils.isEmpty(share.getDesc()) ? dTitle : share.getDesc();
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                if (bmp != null) {
                    message.thumbData = createThumbnail(bmp, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                WXEntryActivity.sendRequest(req);
            }
        }
    }

    public void shareToQq(ShareResult.Share share) {
        if (share != null) {
            QqShareHelper qqHelper = QqShareHelper.create("YOUR_QQ_APP_ID",
                    YLApplication.getInstance().getApplicationContext());
            if (getActivity() != null) {
                File file;
                String imagePath = "";
                // The icon is written to disk only with storage permission; if permission is
                // missing, decoding fails, the file cannot be created or compression fails,
                // imagePath stays empty and the share is sent without an image.
                if (StoragePermission.hasStoragePermission()) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    if (bmp != null) {
                        file = new File(SP.getInstance().getCacheDir() + "/share_icon.jpg");
                        // Any older copy is removed first, so createNewFile returns true and the
                        // write starts from an empty file.
                        if (file.exists()) file.delete();
                        try {
                            if (file.createNewFile()) {
                                FileOutputStream fos = new FileOutputStream(file);
                                if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                    imagePath = file.getAbsolutePath();
                                }
                            }
                        } catch (IOException e) {}
                    }
                }

                String tip = "\u9080\u8bf7\u60a8\u4e00\u8d77\u52a0\u5165\"\u9662\u5185\u79d1\u666e\"\u7684\u4e13\u5bb6\u56e2\u961f\uff0c\u4e3a\u60a8\u7684\u6bd5\u751f\u6240\u5b66\u5e26\u6765\u4ef7\u503c\uff01";
                String dTitle = String.format(Locale.CHINESE, "%s%s", share.getName(), tip);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title",
                        TextUtils.isEmpty(share.getTitle()) ?
                                dTitle : share.getTitle());
                params.putString("summary",
                        TextUtils.isEmpty(share.getDesc()) ?
                                dTitle : share.getDesc());
                // The summary and title follow the same fallback rule as the WeChat shares.
                params.putString("targetUrl", share.getUrl());
                if (imagePath.length() > 0) {
                    params.putString("imageLocalUrl", imagePath);
                }
                params.putString("appName", getResString(R.string.app_name));
                qqHelper.shareToQq(getActivity(), params, qqShareListener);
            }
        }
    }

    /**
     * Returns without doing anything when the fragment is detached, the share or its URL is
     * missing or empty, or the clipboard service is unavailable.
     */
    public void copyShareUrl(ShareResult.Share share) {
        Context context = getActivity();
        if (context == null || share == null) return;
        String url = share.getUrl();
        if (TextUtils.isEmpty(url)) return;
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) return;
        cmb.setPrimaryClip(ClipData.newPlainText("yl-share-url", url));
        // After copying, the web view is given the string resource tip_text_x to load.
        getWebView().loadUrl(getResString(R.string.tip_text_x));
    }

    /**
     * A null type yields only the millisecond timestamp; otherwise the type is prefixed, e.g.
     * "webpage" plus the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * Crops a square from the top-left corner whose side is the shorter dimension: a 200x300
     * bitmap gives a 200x200 square from (0,0), and a 300x200 one gives 200x200 too.
     */
    private byte[] createThumbnail(Bitmap bitmap, boolean recycle) {
        int sw;
        int sh;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            sw = bitmap.getWidth();
            sh = bitmap.getWidth();
        } else {
            sw = bitmap.getHeight();
            sh = bitmap.getHeight();
        }
        // RGB_565 drops the alpha channel; the square is then compressed as JPEG at quality 100.
        Bitmap bmobj = Bitmap.createBitmap(sw, sh, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmobj);
        // repeats with the height-sized square when closing the stream fails
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, sw, sh), new Rect(0, 0, sw, sh), null);
            // With recycle true the source bitmap is freed right after it is drawn, so the caller
            // must not use it afterwards.
            if (recycle) {
                bitmap.recycle();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmobj.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bmobj.recycle();
            byte[] data = baos.toByteArray();
            try {
                baos.close();
                return data;
            } catch (Exception e) {
                sw = bitmap.getHeight();
                sh = bitmap.getHeight();
            }
        }
    }

    @Override
    public boolean isBridgeEnabled() {
        return false;
    }

    /**
     * Receives the page URL and its content height in pixels, as computed by updateChromeClient.
     */
    public interface OnWebContentHeightChangeListener {
        void onContentHeightChanged(String url, float height);
    }

    private float contentHeight = 0.0f;
    private OnWebContentHeightChangeListener contentHeightListener;

    private AppChromeClient webHelper;

    /**
     * Static so it holds no implicit reference to the fragment; page events reach the fragment
     * only while the soft reference is still set.
     */
    static class PageWebViewClient extends AppWebViewClient {
        private SoftReference<SimpleWebFragment> fragmentRef;

        PageWebViewClient(BaseActivity activity, SimpleWebFragment fragment) {
            super(activity);
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            SimpleWebFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onPageStartedLayout(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SimpleWebFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onPageLoadFinished(url);
            }
        }
    }

    /**
     * Current share data; null means no share dialog is available.
     */
    private ShareResult.Share share;
    private Runnable pendingCallback;
    private String pendingUrl2;

    /**
     * Static accessors below reach the fragment's private share state and methods; each expects a
     * non-null fragment.
     */
    public static void parseShareJson(SimpleWebFragment fragment, String shareJson) {
        fragment.parseShareJson(shareJson);
    }

    public static ShareResult.Share getShare(SimpleWebFragment fragment) {
        return fragment.share;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static ShareResult.Share setShare(SimpleWebFragment fragment, ShareResult.Share share) {
        fragment.share = share;
        return share;
    }

    public static Runnable setPendingCallback(SimpleWebFragment fragment, Runnable pendingCallback) {
        fragment.pendingCallback = pendingCallback;
        return pendingCallback;
    }

    public static void fetchShareDetail(SimpleWebFragment fragment, Runnable callback) {
        fragment.fetchShareDetail(callback);
    }

    public static void triggerShareDialog(SimpleWebFragment fragment) {
        fragment.showShareDialog();
    }
}
