/*
 * Runs image compression, response saving and file uploads for RequestManager through one shared
 * instance. compressImage resets its flags, then starts a timeout timer and a background
 * CompressImageRunnable. It polls until the downloading flag clears and returns the path stored by
 * finishDownload, or "" if the timeout fired first. retryUpload enqueues an upload whose
 * UploadRetryCallback gets this manager, so the attempt count lives here and is shared by every
 * upload.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalritec.core.base.api.FileApi;
import com.dalritec.core.base.result.UploadFileResult;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * RequestManager's file work: compresses images, saves downloaded bodies, and uploads files to the
 * server, trying again after a timeout (up to 8 attempts, UploadRetryCallback).
 */
public class ApkDownloadManager {
    /**
     * Created eagerly when the class loads; every caller shares this instance and its state.
     */
    private static final ApkDownloadManager instance = new ApkDownloadManager();

    /** A compression is running; cleared when it ends or times out. */
    volatile boolean downloading;
    /** The running compression timed out. */
    volatile boolean resetFlag;
    /**
     * Each compression creates a new Timer, and this field holds only the latest one.
     */
    Timer timer;
    /**
     * Attempts for the current upload. Because the instance is shared, uploads running at the same
     * time share this count.
     */
    int retryCount;
    /**
     * Volatile so the path written by the background task is seen by the polling thread.
     */
    private volatile String compressedPath;

    public static ApkDownloadManager getInstance() {
        return instance;
    }

    /**
     * Compresses the image at src to outDir/outName, scaled to fit size (if given), and waits for it at
     * most timeout ms. Returns the compressed file's path, or "" if compressing failed or timed out.
     */
    public synchronized String compressImage(Context context, int quality, ImageSize size, Bitmap.CompressFormat format, String src,
                                             String outDir, String outName, long timeout) {
        // Clearing the state first keeps an earlier run's path or timeout from leaking into this
        // result.
        downloading = true;
        resetFlag = false;
        compressedPath = "";
        timer = new Timer();
        timer.schedule(new ResetFlagTimerTask(this), timeout);
        BackgroundTasks.execute(new CompressImageRunnable(this, context, quality, format, outDir, size, new File(src), outName));
        // Blocks the caller, checking every 10 ms, until the compression ends or times out. An
        // interrupt stops the wait early and returns whatever path is set so far.
        while (downloading) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        // With a 3000 ms timeout and a compression done at 1200 ms, the path is returned; if the
        // timer fires first, the result is "".
        return resetFlag ? "" : compressedPath;
    }

    /**
     * Stores the path that compressImage returns once its wait ends.
     */
    static void finishDownload(ApkDownloadManager manager, String src, String compressedPath) {
        manager.compressedPath = compressedPath;
    }

    /**
     * Streams the whole body into file, which is created or overwritten. The body is closed on
     * every path; an IOException gives false and may leave a partial file.
     */
    static boolean saveResponseBody(ApkDownloadManager manager, ResponseBody body, File file) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            body.close();
        }
    }

    /**
     * Posts the file at localPath to FileApi.uploadFile; retry is false for a new upload, which starts
     * the attempt count again.
     */
    static void retryUpload(ApkDownloadManager manager, QuestionerCallback owner, String localPath, boolean cacheResult,
                            ApiCallback<UploadFileResult> callback, boolean retry) {
        // Only a fresh upload resets the count; retries keep adding to it.
        if (!retry) {
            manager.retryCount = 0;
        }
        RequestManager.getInstance().enqueue(owner, RequestManager.getInstance().create(FileApi.class).uploadFile(new File(localPath)),
                new UploadRetryCallback(manager, callback, owner, localPath, cacheResult));
    }
}
