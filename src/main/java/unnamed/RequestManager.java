/*
 * Central HTTP client. API interfaces are described by Post, Get, PathParam and FormField
 * annotations; newRequest turns one method and its arguments into a Request, and enqueue runs it
 * on BackgroundTasks and replays every callback through mainHandler. Requests that have an owner
 * are kept in a map keyed by owner.giveRequestId(), so that cancel(owner) or release() can silence
 * them, and post() checks for cancellation again on the main thread just before each callback.
 * init must run before any other method, because the client, base URL, handler and app are set
 * only there.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.result.BaseResult;
import com.dalritec.core.base.result.UploadFileResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

/**
 * Sends the methods of an API interface (AppCBSApi) to the server with OkHttp, parses the results with
 * Gson and hands them to the ApiCallback on the main thread; also loads images, downloads and uploads.
 * The system property kepu.server, when set, replaces the base URL given to init.
 */
public class RequestManager {
    /**
     * Eager singleton; every other field stays null until init runs.
     */
    private static final RequestManager instance = new RequestManager();

    private final Gson gson = new Gson();
    /**
     * Owner id to that owner's in-flight requests, guarded by this object's monitor; empty lists
     * are removed, so a key exists only while its owner has requests.
     */
    private final Map<String, List<Request<?>>> requests = new HashMap<>();
    private BaseApplication app;
    private HttpUrl baseUrl;
    /**
     * HMAC key for sign in createRequest.
     */
    private String secret;
    private OkHttpClient client;
    /**
     * When true, execute logs every status code.
     */
    private boolean debug;
    private Handler mainHandler;

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(BaseApplication app, String baseUrl, String secret, long timeoutMs, boolean debug) {
        this.app = app;
        // The property wins whenever it is set; HttpUrl.get throws IllegalArgumentException on a
        // malformed URL, so a bad value fails init itself.
        this.baseUrl = HttpUrl.get(System.getProperty("kepu.server", baseUrl));
        this.secret = secret;
        this.debug = debug;
        // Every callback and every removeRequest from enqueue goes through this handler, so
        // listeners always run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // One timeout applies to each phase separately; 15000 gives connect, read and write up to
        // 15 s each.
        client = new OkHttpClient.Builder().connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS).writeTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        // Set up here, so loadImage works only after init.
        Fresco.initialize(app);
    }

    /**
     * Cancels every request that has an owner.
     */
    public synchronized void release() {
        for (List<Request<?>> list : requests.values()) {
            for (Request<?> request : list) {
                // cancel sets the flag before touching the Call, so requests not yet sent stop
                // when execute creates their Call.
                request.cancel();
            }
        }
        requests.clear();
    }

    public <T> void request(QuestionerCallback owner, Class<?> api, String method, Map<String, String> params, ApiCallback<T> callback) {
        // Builds the signed call and enqueues it; an unknown method name throws here, before any
        // callback.
        enqueue(owner, this.<T>createRequest(owner, api, method, params), callback);
    }

    /**
     * The call of api's method named method. Its form fields c, b and sign carry the parameters:
     * c is the JSON of the common parameters (BaseApplication.getExtraParams(): uid, token), b the JSON
     * of params, sign the lowercase hex HMAC-SHA256 of c + b keyed with the secret given to init.
     */
    @SuppressWarnings("unchecked")
    public <T> Request<T> createRequest(QuestionerCallback owner, Class<?> api, String method, Map<String, String> params) {
        Map<String, Object> extra = app.getExtraParams();
        // A null extra map is sent as {}, so c is always a JSON object.
        String c = gson.toJson(extra == null ? new HashMap<String, Object>() : extra);
        String b = gson.toJson(params);
        // The signed text is c followed directly by b, e.g. {"uid":"1"}{} when params is empty;
        // Gson writes map entries in iteration order, so the same data in a different order
        // changes b and sign.
        String sign = ByteString.encodeUtf8(c + b).hmacSha256(ByteString.encodeUtf8(secret)).hex();
        // The method's parameters are matched by position to c, b and sign; with overloads, the
        // one chosen is whichever getMethods lists first.
        for (Method m : api.getMethods()) {
            if (m.getName().equals(method)) {
                return (Request<T>) newRequest(m, new Object[]{c, b, sign});
            }
        }
        throw new IllegalArgumentException(api.getName() + " has no method " + method);
    }

    /**
     * An implementation of api whose methods return their calls.
     */
    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> api) {
        // Each interface call yields a Request without sending it; callers pass it to enqueue or
        // execute.
        return (S) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> newRequest(method, args));
    }

    private Request<?> newRequest(Method method, Object[] args) {
        Post post = method.getAnnotation(Post.class);
        // Post takes precedence; otherwise Get must be present, as its value is read without a
        // null check.
        String path = post != null ? post.value() : method.getAnnotation(Get.class).value();
        FormBody.Builder form = new FormBody.Builder();
        // Both bodies are built because FormEncoded, checked after the loop, decides which one is
        // sent.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof PathParam) {
                    // Every occurrence is replaced, e.g. id 7 turns user/{id}/info into
                    // user/7/info.
                    path = path.replace("{" + ((PathParam) annotation).value() + "}", String.valueOf(args[i]));
                } else if (annotation instanceof FormField && args[i] instanceof File) {
                    File file = (File) args[i];
                    // null is passed as the media type, so the part carries no content type.
                    multipart.addFormDataPart(((FormField) annotation).value(), file.getName(), RequestBody.create(null, file));
                } else if (annotation instanceof FormField) {
                    // Plain fields go into both bodies so either choice carries them; a null
                    // argument becomes the text "null".
                    form.add(((FormField) annotation).value(), String.valueOf(args[i]));
                    multipart.addFormDataPart(((FormField) annotation).value(), String.valueOf(args[i]));
                }
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(baseUrl.resolve(path));
        if (post != null) {
            // Without Post no body is set, so the builder's default GET is sent and the collected
            // fields are dropped.
            builder.post(method.isAnnotationPresent(FormEncoded.class) ? form.build() : multipart.build());
        }
        // The result type is the return type's single type argument; Request<UploadFileResult>
        // yields UploadFileResult, so the return type must be parameterized.
        return new Request<>(builder.build(), ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
    }

    /**
     * Sends the request on a background thread. The callback hears, on the main thread, onNoNetwork when
     * there is no connection, else onWaiting, onRequest once it is sent, then onResponse or onFailure;
     * nothing once the request or its owner is cancelled, or the owner no longer takes responses.
     * A result whose isError() holds goes to owner.onQuestionerError first.
     */
    public <T> void enqueue(QuestionerCallback owner, Request<T> request, ApiCallback<T> callback) {
        // Without a connection only onNoNetwork is delivered; the request is neither registered
        // nor executed.
        if (!isNetworkConnected()) {
            post(owner, request, () -> callback.onNoNetwork(request));
            return;
        }
        if (owner != null) {
            // Registered before any callback is posted, so cancel(owner) from now on silences it.
            synchronized (this) {
                List<Request<?>> list = requests.get(owner.giveRequestId());
                if (list == null) {
                    list = new ArrayList<>();
                    requests.put(owner.giveRequestId(), list);
                }
                list.add(request);
            }
        }
        // Posted rather than called, so even a main-thread caller hears onWaiting only after
        // enqueue returns.
        post(owner, request, () -> callback.onWaiting(request));
        BackgroundTasks.execute(() -> {
            // All posts share one handler queue, so callbacks arrive in the order they were
            // posted.
            post(owner, request, () -> callback.onRequest(request));
            try {
                T result = execute(request);
                // respond is posted instead of the callback so the owner's success and error hooks
                // also run on the main thread.
                post(owner, request, () -> respond(owner, request, result, callback));
            } catch (IOException | RuntimeException e) {
                post(owner, request, () -> callback.onFailure(request, e));
            }
            if (owner != null) {
                // Removed after the callbacks ran, so cancelling the owner until then still silences them.
                mainHandler.post(() -> removeRequest(owner, request));
            }
        });
    }

    /**
     * Sends the request on this thread and returns its parsed result (the body itself for ResponseBody).
     */
    @SuppressWarnings("unchecked")
    public <T> T execute(Request<T> request) throws IOException {
        // Stored before sending so Request.cancel from another thread can abort the call in
        // flight.
        request.call = client.newCall(request.httpRequest);
        // Covers a cancel that came before call was set: the new Call is cancelled at once, so
        // execute throws IOException instead of sending.
        if (request.canceled) {
            request.call.cancel();
        }
        Response response = request.call.execute();
        if (debug) {
            Log.d("RequestManager", request + " -> " + response.code());
        }
        // The response is closed to release the connection; a 404 becomes "POST <url> -> HTTP
        // 404".
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(request + " -> HTTP " + response.code());
        }
        // Returned unread and open; the receiver must read and close it.
        if (request.resultType == ResponseBody.class) {
            return (T) response.body();
        }
        // try-with-resources closes the body after parsing; an empty body gives a null result,
        // which callbacks must handle.
        try (ResponseBody body = response.body()) {
            return gson.fromJson(body.charStream(), request.resultType);
        }
    }

    private <T> void respond(QuestionerCallback owner, Request<T> request, T result, ApiCallback<T> callback) {
        // Owner hooks run only for BaseResult results with an owner; other results go straight to
        // the callback.
        if (owner != null && result instanceof BaseResult) {
            BaseResult baseResult = (BaseResult) result;
            if (!baseResult.isError()) {
                owner.onQuestionerResponseSuccess();
            } else if (owner.questionerResponsable()) {
                owner.onQuestionerError(baseResult.getCode(), baseResult.getMsg());
            }
        }
        callback.onResponse(request, result);
    }

    private void post(QuestionerCallback owner, Request<?> request, Runnable runnable) {
        mainHandler.post(() -> {
            // Checked at delivery, not when posting, so a cancel between the two still silences
            // the callback.
            if (!request.canceled && (owner == null || owner.responseCallbackable())) {
                runnable.run();
            }
        });
    }

    boolean isNetworkConnected() {
        // No active network gives null, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public synchronized void removeRequest(QuestionerCallback owner, Request<?> request) {
        // If cancel already removed the owner's list, there is nothing to do.
        List<Request<?>> list = requests.get(owner.giveRequestId());
        if (list != null) {
            list.remove(request);
            if (list.isEmpty()) {
                requests.remove(owner.giveRequestId());
            }
        }
    }

    /**
     * Cancels the owner's requests: their callbacks hear nothing more.
     */
    public synchronized void cancel(QuestionerCallback owner) {
        // The key is removed entirely, so later enqueues by the same owner start a new list and
        // are not affected.
        List<Request<?>> list = requests.remove(owner.giveRequestId());
        if (list != null) {
            for (Request<?> request : list) {
                request.cancel();
            }
        }
    }

    public void loadImage(SimpleDraweeView view, String url) {
        // 0 x 0 sets no resize option, so the image decodes at full size.
        loadImage(view, url, 0, 0);
    }

    /**
     * Shows the image at url (http(s)://, file://, res://) in view, decoded at about width x height when
     * both are positive.
     */
    public void loadImage(SimpleDraweeView view, String url, int width, int height) {
        Uri uri = Uri.parse(url);
        ImageRequestBuilder image = ImageRequestBuilder.newBuilderWithSource(uri);
        // Both must be positive; 200 x 0 also decodes at full size.
        if (width > 0 && height > 0) {
            image.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it when the view is bound again.
        view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setImageRequest(image.build())
                .setControllerListener(new ImageLoadListener(ApkDownloadManager.getInstance(), null, uri)).build());
    }

    /**
     * Saves the file at url to localPath; the callback gets the body once it is saved (null if saving failed).
     */
    public void download(QuestionerCallback owner, String url, String localPath, ApiCallback<ResponseBody> callback) {
        // Runs on BackgroundTasks; DownloadFileRunnable does the saving and calls back.
        BackgroundTasks.execute(new DownloadFileRunnable(ApkDownloadManager.getInstance(), localPath, url, owner, callback));
    }

    /**
     * Downloads url with the system's download manager into the public Downloads folder as fileName and
     * returns the download's id; the listener's onTick gets that id when the download has finished.
     */
    public long download(String fileName, String url, TickListener listener) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final long id = manager.enqueue(request);
        // Registered on the application so it outlives screens; it ignores other downloads and
        // unregisters itself when its own id completes.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                    app.unregisterReceiver(this);
                    // The id is what openDownload needs.
                    listener.onTick(id);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return id;
    }

    /**
     * Opens the downloaded APK with the package installer.
     */
    public void openDownload(Context context, long id) {
        // null when the id is unknown or not downloaded successfully; then nothing opens.
        Uri uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
        if (uri != null) {
            // NEW_TASK allows a non-activity context; READ_URI lets the installer read the content
            // URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    /**
     * Uploads the file to OSS as folder/<time>_<file name>; the listener gets its URL.
     */
    public void upload(String folder, String localPath, UploadListener listener) {
        // The millisecond prefix keeps uploads with the same file name apart, e.g.
        // avatar/<millis>_a.jpg.
        OssManager.getInstance().upload(folder + "/" + System.currentTimeMillis() + "_" + new File(localPath).getName(), localPath, listener);
    }

    public void uploadDoctorAuthVoice(String folder, String localPath, UploadListener listener) {
        // Same as upload, with the folder placed under doctorauth/.
        upload("doctorauth/" + folder, localPath, listener);
    }

    /**
     * Posts the image to the server's file upload (FileApi.uploadFile); the result holds its URL.
     */
    public void uploadImage(QuestionerCallback owner, String localPath, ApiCallback<UploadFileResult> callback) {
        // Delegates entirely to ApkDownloadManager.retryUpload.
        ApkDownloadManager.retryUpload(ApkDownloadManager.getInstance(), owner, localPath, false, callback, false);
    }
}
