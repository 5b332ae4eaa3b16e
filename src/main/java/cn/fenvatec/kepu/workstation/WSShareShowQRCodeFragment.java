package cn.fenvatec.kepu.workstation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalritec.core.base.BaseFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import unnamed.BaseFragmentPresenter;
import unnamed.ShareQRDismissClickListener;

/**
 * Shows the share URL (argument "Url") as a QR code to scan; a tap anywhere closes it.
 */
public class WSShareShowQRCodeFragment extends BaseFragment<BaseFragmentPresenter> {
    private static final int QR_SIZE = 600;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0x99000000);
        ImageView qrView = new ImageView(inflater.getContext());
        layout.addView(qrView, new LinearLayout.LayoutParams(QR_SIZE, QR_SIZE));
        return layout;
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        view.setOnClickListener(new ShareQRDismissClickListener(this));
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("Url");
        if (!TextUtils.isEmpty(url)) {
            ImageView qrView = (ImageView) ((ViewGroup) view).getChildAt(0);
            qrView.setImageBitmap(encode(url));
        }
    }

    /**
     * Black modules on white, QR_SIZE pixels square; null when the text cannot be encoded.
     */
    private static Bitmap encode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
