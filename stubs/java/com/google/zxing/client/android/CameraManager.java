// Stand-in for the camera part of the zxing Android capture fork (com.google.zxing.client.android), because
// no registry serves that fork. Opens the back camera on a TextureView and hands preview frames on.
package com.google.zxing.client.android;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraManager {
    private Camera camera;
    private Camera.Size previewSize;

    public void open(SurfaceTexture texture, Camera.PreviewCallback callback) throws IOException {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        camera.setPreviewTexture(texture);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The centred square of the preview frame in which codes are looked for (5/8 of the shorter side).
     */
    public Rect getFramingRect() {
        if (previewSize == null) {
            return null;
        }
        int side = Math.min(previewSize.width, previewSize.height) * 5 / 8;
        int left = (previewSize.width - side) / 2;
        int top = (previewSize.height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }
}
