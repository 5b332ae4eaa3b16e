/*
 * Loads the whole image once in onCreate and hands it to CropView, which does all the drawing,
 * dragging and cutting. The view stores only a drag offset (dx, dy). The frame, the scale and the
 * image matrix are recomputed from the current view size on every call, so they follow size
 * changes. crop inverts that same matrix to find the framed part of the bitmap, so the saved image
 * matches what is shown inside the frame.
 */
package com.dalritec.core.media.image.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.dalritec.core.base.BaseActivity;

import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ConfigObservable;
import unnamed.Logger;

/**
 * 图片裁剪: shows the image of the intent's data Uri under a centred square frame; the image is
 * dragged to place it. saveCroppedImage writes the framed part as JPEG to the MediaStore.EXTRA_OUTPUT
 * Uri and returns it as the result data.
 */
public class UCropActivity<C extends ConfigObservable> extends BaseActivity<C> {
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropView = new CropView(this);
        // A failure to open or decode is only logged. The bitmap then stays null, nothing is
        // drawn, and saveCroppedImage ends with RESULT_CANCELED because crop returns null.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            cropView.bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.warn("UCropActivity", "open image: " + e);
        }
        setContentView(cropView);
    }

    protected void saveCroppedImage() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = cropView.crop();
        // A missing output Uri or a missing image ends with RESULT_CANCELED and no file is
        // written.
        if (output == null || cropped == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // Written as JPEG at quality 90; the result Intent carries the output Uri as its data.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(Activity.RESULT_OK, new Intent().setData(output));
        } catch (Exception e) {
            Logger.warn("UCropActivity", "save image: " + e);
            setResult(Activity.RESULT_CANCELED);
        }
        // The activity finishes whether the write succeeded or not.
        finish();
    }

    /**
     * The image covers the frame at least; dragging moves it within that bound.
     */
    static class CropView extends View {
        final Paint mask = new Paint();
        final Paint border = new Paint();
        Bitmap bitmap;
        /**
         * dx and dy are the drag offset in view pixels from the centred position; lastX and lastY
         * hold the previous touch point.
         */
        float dx, dy, lastX, lastY;

        CropView(Context context) {
            super(context);
            // Semi-transparent black, laid over everything outside the frame.
            mask.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2);
        }

        RectF frame() {
            // A centred square whose side is 80% of the shorter view side; a 1000x1600 view gives
            // side 800 at left 100, top 400.
            float side = Math.min(getWidth(), getHeight()) * 0.8f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            return new RectF(left, top, left + side, top + side);
        }

        float scale() {
            RectF frame = frame();
            // The larger of the two ratios makes the scaled image cover the frame on both axes. A
            // 2000x1000 bitmap in an 800 frame gives max(0.4, 0.8) = 0.8, which is 1600x800.
            return Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        }

        Matrix matrix() {
            float scale = scale();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Centres the scaled image in the view, then adds the drag offset.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2 + dx,
                    (getHeight() - bitmap.getHeight() * scale) / 2 + dy);
            return matrix;
        }

        Bitmap crop() {
            // Before layout, when the width is 0, the whole uncropped bitmap is returned.
            if (bitmap == null || getWidth() == 0) return bitmap;
            Matrix inverse = new Matrix();
            // Inverting the display matrix maps the on-screen frame back to bitmap pixels.
            matrix().invert(inverse);
            RectF area = frame();
            inverse.mapRect(area);
            // Rounding and clamping keep the rectangle inside the bitmap, as createBitmap
            // requires.
            int left = Math.max(0, Math.round(area.left)), top = Math.max(0, Math.round(area.top));
            int width = Math.min(bitmap.getWidth() - left, Math.round(area.width()));
            int height = Math.min(bitmap.getHeight() - top, Math.round(area.height()));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            canvas.drawBitmap(bitmap, matrix(), null);
            RectF frame = frame();
            // Four rectangles darken the area around the frame without covering the frame itself.
            canvas.drawRect(0, 0, getWidth(), frame.top, mask);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mask);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mask);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mask);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) return false;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                RectF frame = frame();
                float scale = scale();
                // Half the overhang on each axis is how far the image may move before an edge
                // enters the frame. A 1600x800 image in an 800 frame gives maxX 400 and maxY 0, so
                // it moves only sideways.
                float maxX = (bitmap.getWidth() * scale - frame.width()) / 2;
                float maxY = (bitmap.getHeight() * scale - frame.height()) / 2;
                dx = Math.max(-maxX, Math.min(maxX, dx + event.getX() - lastX));
                dy = Math.max(-maxY, Math.min(maxY, dy + event.getY() - lastY));
                invalidate();
            }
            // Recorded on every event, including the first touch down, so each move is measured
            // from the previous point.
            lastX = event.getX();
            lastY = event.getY();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
