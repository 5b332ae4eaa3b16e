// Stand-in for the zxing Android capture fork's BaseCaptureActivity, because no registry serves that fork.
// Shows the camera preview on the subclass's TextureView, decodes the framing square of each preview frame
// with zxing core on a background thread, and reports a decoded code to the subclass on the main thread.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.TextureView;

import com.dalritec.core.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

import unnamed.ConfigObservable;

@SuppressWarnings("deprecation")
public abstract class BaseCaptureActivity<C extends ConfigObservable> extends BaseActivity<C>
        implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {
    protected final CameraManager a = new CameraManager();
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private volatile boolean decoding;

    /**
     * The view the camera preview is shown on.
     */
    public abstract TextureView a();

    /**
     * Called on the main thread with each decoded code; scanning pauses until a(true, ...) resumes it.
     */
    public abstract void a(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onResume(Bundle savedInstanceState) {
        super.onResume(savedInstanceState);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        decoding = false;
        TextureView view = a();
        if (view.isAvailable()) {
            openCamera(view.getSurfaceTexture());
        } else {
            view.setSurfaceTextureListener(this);
        }
    }

    @Override
    protected void onPause(Bundle savedInstanceState) {
        a.close();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause(savedInstanceState);
    }

    /**
     * After a code was handled: resume scanning and/or give the beep-and-vibrate feedback.
     */
    public void a(boolean resumeScan, boolean feedback) {
        if (feedback) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200);
        }
        if (resumeScan) {
            decoding = false;
        }
    }

    private void openCamera(SurfaceTexture texture) {
        try {
            a.open(texture, this);
        } catch (IOException | RuntimeException e) {
            toast(e.getMessage());
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || decodeHandler == null) {
            return;
        }
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data);
            }
        });
    }

    private void decode(byte[] data) {
        Camera.Size size = a.getPreviewSize();
        Rect rect = a.getFramingRect();
        if (size == null || rect == null) {
            decoding = false;
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        try {
            final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    a(result, null, 1f);
                }
            });
        } catch (ReaderException e) {
            decoding = false;
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        a.close();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
