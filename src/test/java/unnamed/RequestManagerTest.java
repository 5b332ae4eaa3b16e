/*
 * Exercises RequestManager's requests, uploads, downloads and image helpers against the local
 * replacement server. Requests go through the singleton that the application configured. Recorder
 * and UploadRecorder log callbacks in the order they arrive, and AppRun.await blocks until a
 * recorder reports a final one. Several tests call init again with other settings, so what a
 * request reaches depends on the last init before it. Session tests log the seeded doctor in,
 * store the result with YLApplication.saveUserAuthInfo, and check what the server and the
 * application then do with it.
 */
package unnamed;

import static cn.fenvatec.kepu.AppRun.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.result.CheckVersionResult;
import cn.fenvatec.kepu.result.LoginResult;
import cn.fenvatec.kepu.result.UserStatusResult;

import com.dalritec.core.base.result.UploadFileResult;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RequestManager and OssManager as YLApplication sets them up, against the replacement server (AppRun.start sets
 * the kepu.server property that points the app at it).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest extends ServerCase {
    /** Records the callbacks in order. */
    static class Recorder<T> implements ApiCallback<T> {
        /**
         * Callback names in the order they arrive.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The last body passed to onResponse, which may be null.
         */
        T response;
        Throwable failure;

        @Override
        public void onWaiting(Request<T> call) {
            events.add("waiting");
        }

        @Override
        public void onRequest(Request<T> call) {
            events.add("request");
        }

        @Override
        public void onResponse(Request<T> call, @Nullable T response) {
            this.response = response;
            events.add("response");
        }

        @Override
        public void onFailure(Request<T> call, Throwable t) {
            failure = t;
            events.add("failure");
        }

        @Override
        public void onNoNetwork(Request<T> call) {
            events.add("noNetwork");
        }

        /**
         * True once a final callback has arrived (response, failure or no network); waiting and
         * request alone are not final.
         */
        boolean done() {
            return events.contains("response") || events.contains("failure") || events.contains("noNetwork");
        }
    }

    static class UploadRecorder implements UploadListener {
        final List<String> events = new ArrayList<>();
        /**
         * Set by onSuccess; error is set by onError.
         */
        String url;
        Exception error;

        @Override
        public void onStart(String key) {
            events.add("start");
        }

        @Override
        public void onSuccess(String key, String localPath, String url) {
            this.url = url;
            events.add("success");
        }

        @Override
        public void onError(String key, Exception e) {
            error = e;
            events.add("error");
        }
    }

    private static YLApplication app() {
        return (YLApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Reads alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Sends the request as the application's own requests go (YLApplication's storage helper owns them). */
    private static <T> Recorder<T> send(String method, String... kv) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>();
        // The storage helper is passed as the owner, the same object that
        // aCancelledOwnerHearsNothing cancels by.
        RequestManager.getInstance().request(YLApplication.getStorageHelper(app()), AppCBSApi.class, method, params(kv), recorder);
        await(recorder::done);
        return recorder;
    }

    /** Logs the seeded doctor in with his password as LoginActivity does; the caller stores the session as LoginCallback does. */
    private static LoginResult logIn() throws InterruptedException {
        Recorder<LoginResult> login = send("login", "username", AppRun.DOCTOR_PHONE, "password", "123456", "method", "0");
        assertTrue(login.response.getMsg(), login.response.isSuccess());
        return login.response;
    }

    private static byte[] get(String url) throws Exception {
        // Fetches with a plain OkHttp client rather than RequestManager, so the bytes are exactly
        // what the server serves; any status other than 200 fails first, and try-with-resources
        // closes the response.
        try (okhttp3.Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    @Test
    public void aRequestCarriesTheStoredSession() throws Exception {
        // Storing the session first is what lets getUserStatus succeed.
        YLApplication.saveUserAuthInfo(logIn().getUserAuthInfo());
        Recorder<UserStatusResult> recorder = send("getUserStatus");
        assertEquals(List.of("waiting", "request", "response"), recorder.events);
        assertTrue(recorder.response.getMsg(), recorder.response.isSuccess());
    }

    @Test
    public void aPlainFailureCodeComesAsAResponse() throws Exception {
        // With a wrong password the server's failure code arrives through onResponse, not
        // onFailure: isSuccess and isError are both false, the token is an empty string, and no
        // activity is opened.
        Recorder<LoginResult> recorder = send("login", "username", "10000000000", "password", "wrong");
        assertEquals(List.of("waiting", "request", "response"), recorder.events);
        assertFalse(recorder.response.isSuccess());
        assertFalse(recorder.response.isError());
        assertEquals("", recorder.response.getToken());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aWrongSecretIsRefused() throws Exception {
        // Re-init with a secret the server refuses and no owner; the refusal reaches onResponse
        // with code 403.
        RequestManager.getInstance().init(app(), "https://app.example", "not-the-secret", 2000L, true);
        Recorder<CheckVersionResult> recorder = new Recorder<>();
        RequestManager.getInstance().request(null, AppCBSApi.class, "checkVersion", params(), recorder);
        await(recorder::done);
        assertEquals(403, recorder.response.getCode());
    }

    @Test
    public void anUnreachableServerIsAFailure() throws Exception {
        // The property is changed only around init, so only the client built there points at port
        // 1, where the connection is expected to fail; finally restores the server address for the
        // tests that follow.
        System.setProperty("kepu.server", "http://127.0.0.1:1");
        try {
            RequestManager.getInstance().init(app(), "https://app.example", "YOUR_REQUEST_SECRET", 2000L, true);
        } finally {
            System.setProperty("kepu.server", AppRun.server.base());
        }
        Recorder<CheckVersionResult> recorder = send("checkVersion");
        // The unreachable server yields waiting, then request, then failure with a non-null
        // Throwable.
        assertEquals(List.of("waiting", "request", "failure"), recorder.events);
        assertNotNull(recorder.failure);
    }

    @Test
    public void withoutANetworkOnlyOnNoNetworkIsCalled() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the request never starts, so neither waiting nor request is
        // called.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Recorder<CheckVersionResult> recorder = send("checkVersion");
        assertEquals(List.of("noNetwork"), recorder.events);

        UploadRecorder upload = new UploadRecorder();
        File file = File.createTempFile("voice", ".mp3");
        RequestManager.getInstance().upload("voice", file.getPath(), upload);
        // The upload is refused the same way and checked without awaiting, so start and error have
        // both arrived by the time upload returns.
        assertEquals(List.of("start", "error"), upload.events);
        assertEquals("No Network.", upload.error.getMessage());
    }

    /** The stored session was taken over by a login elsewhere: YLApplication ends it and opens the login screen. */
    @Test
    public void aShotOffCodeEndsTheSession() throws Exception {
        // Logging in a second time replaces the session the server knows, so the stored one
        // becomes stale.
        YLApplication.saveUserAuthInfo(logIn().getUserAuthInfo());
        logIn();
        Recorder<UserStatusResult> recorder = send("getUserStatus");
        // The stale session gets code 400 as a response; YLApplication then clears the login flag
        // and the token and starts LoginActivity with From set to YLApplication.ShotOff.
        assertEquals(400, recorder.response.getCode());
        assertFalse(SP.getInstance().isLogin());
        assertNull(SP.getInstance().getUserAuthInfo().getToken());
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("YLApplication.ShotOff", login.getStringExtra("From"));
    }

    @Test
    public void aCancelledOwnerHearsNothing() throws Exception {
        Recorder<CheckVersionResult> recorder = new Recorder<>();
        RequestManager.getInstance().request(YLApplication.getStorageHelper(app()), AppCBSApi.class, "checkVersion", params(), recorder);
        // Cancelled straight after sending, before any callback has been delivered.
        RequestManager.getInstance().cancel(YLApplication.getStorageHelper(app()));
        Recorder<CheckVersionResult> other = new Recorder<>();
        // A second request with no owner serves as a clock: once it is done, the first request has
        // had time to be answered too.
        RequestManager.getInstance().request(null, AppCBSApi.class, "checkVersion", params(), other);
        await(other::done);
        // Another 200 ms and a looper flush let any late callback run; not even waiting or request
        // may reach the cancelled recorder.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.events.toString(), recorder.events.isEmpty());
    }

    @Test
    public void anUploadedFileDownloadsToThePath() throws Exception {
        File file = File.createTempFile("answer", ".mp3");
        Files.write(file.toPath(), "ID3 some audio".getBytes("UTF-8"));
        UploadRecorder upload = new UploadRecorder();
        RequestManager.getInstance().upload("1.0", file.getPath(), upload);
        // Waits for either outcome; a non-null error is shown in the failure message.
        await(() -> upload.events.contains("success") || upload.events.contains("error"));
        assertNull(String.valueOf(upload.error), upload.error);
        assertEquals(List.of("start", "success"), upload.events);
        // The returned url is on the replacement server, so download can fetch it back.
        assertTrue(upload.url, upload.url.startsWith(AppRun.server.base() + "/"));

        File target = new File(app().getCacheDir(), "saved/answer.mp3");
        // The parent folder is created before download writes the target into it.
        target.getParentFile().mkdirs();
        Recorder<ResponseBody> recorder = new Recorder<>();
        RequestManager.getInstance().download(null, upload.url, target.getPath(), recorder);
        await(recorder::done);
        assertEquals(List.of("waiting", "request", "response"), recorder.events);
        // The downloaded file must match the uploaded bytes exactly.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anImageUploadReportsAUrlThatServesTheFile() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        byte[] bytes = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        Files.write(file.toPath(), bytes);
        Recorder<UploadFileResult> recorder = new Recorder<>();
        RequestManager.getInstance().uploadImage(YLApplication.getStorageHelper(app()), file.getPath(), recorder);
        await(recorder::done);
        assertEquals(List.of("waiting", "request", "response"), recorder.events);
        // The response carries the file url, and fetching it must yield exactly the bytes written.
        assertArrayEquals(bytes, get(recorder.response.getFileUrl()));
    }

    @Test
    public void anImageGoesToTheViewThroughFresco() {
        SimpleDraweeView view = new SimpleDraweeView(app());
        RequestManager.getInstance().loadImage(view, AppRun.server.base() + "/img/40x30/3366cc.png", 40, 30);
        // Only checks that loadImage attached a Fresco controller to the view; the drawn pixels
        // are not checked.
        assertNotNull(view.getController());
    }

    @Test
    public void anImageIsCompressedToFitTheSize() throws Exception {
        File source = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String outDir = new File(app().getCacheDir(), "compressed").getPath();
        // Uses quality 90, a 50 by 50 bound and JPEG output; the 200 by 100 source must come out
        // no larger than 50 on either side, written to outDir/small.jpg.
        String path = ApkDownloadManager.getInstance().compressImage(app(), 90, new ImageSize<>(50, 50), Bitmap.CompressFormat.JPEG,
                source.getPath(), outDir, "small.jpg", 10000L);
        assertEquals(new File(outDir, "small.jpg").getPath(), path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without decoding pixels; a positive width shows
        // the file is a readable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertTrue(options.outWidth + "x" + options.outHeight, options.outWidth <= 50 && options.outHeight <= 50 && options.outWidth > 0);
    }

    @Test
    public void theSystemDownloadTellsItsIdWhenDone() {
        List<Long> ticks = new ArrayList<>();
        // The returned id is DownloadManager's; ticks records each id the listener receives.
        long id = RequestManager.getInstance().download("exampleapp_2.0.apk", AppRun.server.base() + "/files/app.apk", ticks::add);
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(AppRun.server.base() + "/files/app.apk"), shadowOf(shadowOf(manager).getRequest(id)).getUri());
        // A completion broadcast for another id must be ignored, and the matching one delivered
        // exactly once.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(id), ticks);
    }
}
