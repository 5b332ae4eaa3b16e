/*
 * Barcode scanning screen. onCreate inflates the layout and caches the preview and scanner views,
 * and onResume wires the scanner view through setCameraManager. The decode callback logs the
 * result and shows its text as a toast.
 */
package cn.fenvatec.kepu.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.TextureView;

import cn.fenvatec.kepu.R;

import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;

import unnamed.BaseFragmentPresenter;
import unnamed.Logger;
import com.google.zxing.Result;

public class ScanActivity extends BaseCaptureActivity<BaseFragmentPresenter> {
	private TextureView previewView;
	private AutoScannerView scannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		previewView = (TextureView) findViewById(R.id.preview_view);
		scannerView = (AutoScannerView) findViewById(R.id.auto_scanner_view);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume(Bundle savedInstanceState) {
		super.onResume(savedInstanceState);
		scannerView.setCameraManager(a);
	}

	@Override
	public TextureView a() {
		// Falls back to a fresh lookup when this is called before onCreate has stored previewView.
		return previewView == null ? (TextureView) findViewById(R.id.preview_view) : previewView;
	}

	@Override
	public void a(Result rawResult, Bitmap barcode, float scaleFactor) {
		Logger.debug("ScanActivity", "dealDecode ~~~~~ " + rawResult.getText() + " " + barcode + " " + scaleFactor);
		a(true, false);
		// The decoded text is shown to the user only after it has been logged.
		toast(rawResult.getText());
	}
}
