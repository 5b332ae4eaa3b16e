/*
 * Shows one image slot that can be filled from a picker dialog, uploaded to a server and retried.
 * A click on the image or the add button goes first to an optional ImageClickListener and
 * otherwise opens ImageSelector in the attached fragment. Selection, compression, upload and image
 * loading are handed to separate callback and task classes, which read and change this item's
 * state through the public static accessors. An upload starts with prepareUpload, which sets
 * mUploading and clears the URLs; while that flag is set, setImage drops new data. The listeners
 * and the fragment are held through SoftReferences, so each use checks for a cleared reference,
 * and with no fragment the picker and retries do nothing.
 */
package cn.fenvatec.kepu.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.ImageSelector;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseFragment;

import java.io.File;
import java.lang.ref.SoftReference;

import unnamed.BackgroundTasks;
import unnamed.ImageCompressTask;
import unnamed.ImageItemClickListener;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoadTask;
import unnamed.ImageSelectCallback;
import unnamed.ImageUploadCallback;
import unnamed.RequestManager;
import unnamed.UploadCallback;

public class UIDoctorAuthImageItem extends RelativeLayout implements View.OnClickListener {
	/**
	 * A plain value snapshot of one slot; getImageInfo builds a new instance on each call.
	 */
	public static class ImageInfo {
		public String localPath;
		public String remoteUrl;
		public String thumbUrl;
		public boolean manualUpload;
	}

	/**
	 * Returning true consumes the click; returning false still opens the picker.
	 */
	public interface ImageClickListener {
		boolean onImageClick(UIDoctorAuthImageItem item, View anchor);
	}

	public interface ImageSelectCompletedListener {
		void onImageCleared(UIDoctorAuthImageItem item, String localPath);

		void onImageUploaded(UIDoctorAuthImageItem item, String localPath, String remoteUrl);
	}

	/**
	 * Soft references can be cleared by the garbage collector under memory pressure. The item then
	 * behaves as if no fragment or listener had been set.
	 */
	private SoftReference<BaseFragment> mFragmentRef;
	/**
	 * Set only by retryLocalUpload and never cleared here. While it is set, setImage keeps this
	 * item's own URLs instead of the incoming ones.
	 */
	private boolean mManualUpload;
	private String mLocalPath;
	private String mRemoteUrl;
	private String mThumbUrl;
	private int mWidth;
	private int mHeight;
	/**
	 * Set to true by prepareUpload until a callback resets it through setUploading; uploadToServer
	 * sets it false at once when given an empty path.
	 */
	private boolean mUploading;
	private SoftReference<ImageClickListener> mClickListenerRef;
	private SoftReference<ImageSelectCompletedListener> mCompletedListenerRef;

	// 供外部回调类访问内部状态
	public static String setLocalPath(UIDoctorAuthImageItem item, String localPath) {
		// Like the other static setters here, this returns the stored value so a callback can
		// assign and use it in one expression.
		item.mLocalPath = localPath;
		return localPath;
	}

	public static void callRetryUpload(UIDoctorAuthImageItem item) {
		item.retryUpload();
	}

	public static boolean setUploading(UIDoctorAuthImageItem item, boolean uploading) {
		item.mUploading = uploading;
		return uploading;
	}

	public static String getLocalPath(UIDoctorAuthImageItem item) {
		return item.mLocalPath;
	}

	public static void callUploadToServer(UIDoctorAuthImageItem item, String localPath) {
		item.uploadToServer(localPath);
	}

	public static String setRemoteUrl(UIDoctorAuthImageItem item, String remoteUrl) {
		item.mRemoteUrl = remoteUrl;
		return remoteUrl;
	}

	public static void callClearImage(UIDoctorAuthImageItem item) {
		item.clearImage();
	}

	public static String setThumbUrl(UIDoctorAuthImageItem item, String thumbUrl) {
		item.mThumbUrl = thumbUrl;
		return thumbUrl;
	}

	public static void callRetryLocalUpload(UIDoctorAuthImageItem item) {
		item.retryLocalUpload();
	}

	public static void callRefreshState(UIDoctorAuthImageItem item) {
		item.refreshState();
	}

	public static void callPrepareUpload(UIDoctorAuthImageItem item) {
		item.prepareUpload();
	}

	public static String getRemoteUrl(UIDoctorAuthImageItem item) {
		return item.mRemoteUrl;
	}

	public static SoftReference getCompletedListenerRef(UIDoctorAuthImageItem item) {
		return item.mCompletedListenerRef;
	}

	public static int getImageWidth(UIDoctorAuthImageItem item) {
		return item.mWidth;
	}

	public static int getImageHeight(UIDoctorAuthImageItem item) {
		return item.mHeight;
	}

	public UIDoctorAuthImageItem(Context context) {
		super(context);
	}

	public UIDoctorAuthImageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIDoctorAuthImageItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		View view = findViewById(R.id.image);
		if (view != null) view.setOnClickListener(this);
		view = findViewById(R.id.image_add);
		if (view != null) view.setOnClickListener(this);
		view = findViewById(R.id.image_reupload);
		if (view != null) view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// Clicks on the image and on the add button share this path.
			case R.id.image:
			case R.id.image_add:
				ImageClickListener listener = null;
				if (mClickListenerRef != null) {
					listener = mClickListenerRef.get();
				}
				if (listener == null) {
					openImageSelector();
				} else {
					if (!listener.onImageClick(this, v)) {
						openImageSelector();
					}
				}
				break;
			// showReupload replaces the reupload view's click listener with
			// ImageItemClickListener, so this case only receives clicks from that view until it is
			// first shown.
			case R.id.image_reupload:
				retryUpload();
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height follows width by a fixed ratio and both specs become EXACTLY, so the parent's
		// height spec is ignored. The sizes are also kept for callbacks through getImageWidth and
		// getImageHeight.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = (int) (mWidth / 1.5714285f);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSelectImageClickListener(ImageClickListener listener) {
		mClickListenerRef = new SoftReference<>(listener);
	}

	public void setImage(ImageInfo info) {
		if (info == null) return;
		// A slot that is mid-upload keeps its state; the data passed in is dropped, not queued.
		if (mUploading) return;

		// The local path is always replaced, even by null or empty. The URLs below keep their
		// current values when the incoming one is empty or the slot is in manual-upload mode.
		mLocalPath = info.localPath;
		mRemoteUrl = (TextUtils.isEmpty(info.remoteUrl) || mManualUpload) ? mRemoteUrl : info.remoteUrl;
		mThumbUrl = (TextUtils.isEmpty(info.thumbUrl) || mManualUpload) ? mThumbUrl : info.thumbUrl;

		if (!TextUtils.isEmpty(mLocalPath) || !TextUtils.isEmpty(mRemoteUrl)) {
			View hideView = findViewById(R.id.add);
			if (hideView != null) hideView.setVisibility(View.GONE);
		}
		refreshState();

		hideProgress();
		// A slot without a remote URL is treated as not yet uploaded, so the retry button is shown
		// instead of the OK tip.
		if (TextUtils.isEmpty(mRemoteUrl)) {
			showReupload();
			hideTipOk();
		} else {
			hideReupload();
			showTipOk();
		}
	}

	public ImageInfo getImageInfo() {
		ImageInfo info = new ImageInfo();
		info.localPath = mLocalPath;
		info.remoteUrl = mRemoteUrl;
		info.thumbUrl = mThumbUrl;
		info.manualUpload = mManualUpload;
		return info;
	}

	public boolean isManualUpload() {
		return mManualUpload;
	}

	public void setFragment(BaseFragment fragment) {
		mFragmentRef = new SoftReference<>(fragment);
	}

	public void setOnImageSelectCompletedListener(ImageSelectCompletedListener listener) {
		mCompletedListenerRef = new SoftReference<>(listener);
	}

	/**
	 * A slot counts as filled by its local path or its remote URL; a thumbnail URL alone does not
	 * count.
	 */
	public boolean hasImage() {
		return !TextUtils.isEmpty(mLocalPath) || !TextUtils.isEmpty(mRemoteUrl);
	}

	public void showProgress() {
		ProgressBar pb = (ProgressBar) findViewById(R.id.image_progress);
		if (pb != null) pb.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		ProgressBar pb = (ProgressBar) findViewById(R.id.image_progress);
		if (pb != null) pb.setVisibility(View.GONE);
	}

	public void showReupload() {
		View bv = findViewById(R.id.image_reupload);
		if (bv != null) {
			bv.setVisibility(View.VISIBLE);
			bv.setOnClickListener(new ImageItemClickListener(this));
		}
	}

	public void hideReupload() {
		View bv = findViewById(R.id.image_reupload);
		if (bv != null) bv.setVisibility(View.GONE);
	}

	public void showTipOk() {
		TextView tv = (TextView) findViewById(R.id.tip_ok);
		if (tv != null) tv.setVisibility(View.VISIBLE);
	}

	public void hideTipOk() {
		TextView tv = (TextView) findViewById(R.id.tip_ok);
		if (tv != null) tv.setVisibility(View.GONE);
	}

	public void openImageSelector() {
		final BaseFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		if (fragment != null) {
			Bundle bundle = new Bundle();
			// Asks the picker for a single image; the result comes back through
			// ImageSelectCallback.
			bundle.putBoolean("SelectOnce", true);

			final ImageSelector selector = new ImageSelector();
			selector.setArguments(bundle);

			selector.setOnImageSelectListener(new ImageSelectCallback(this));

			fragment.showDialog(selector);
		}
	}

	/**
	 * 清空当前控件中的图片
	 */
	private void clearImage() {
		// Only the URLs are cleared. mLocalPath is kept and passed to the listener, so hasImage
		// can still be true after a clear.
		mRemoteUrl = "";
		mThumbUrl = "";
		if (mCompletedListenerRef != null && mCompletedListenerRef.get() != null) {
			mCompletedListenerRef.get().onImageCleared(this, mLocalPath);
		}

		hideTipOk();

		final View hideView = findViewById(R.id.add);
		if (hideView != null) hideView.setVisibility(View.GONE);
	}

	/**
	 * 标记为手动上传，并重新处理本地图片
	 */
	private void retryLocalUpload() {
		final BaseFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		if (fragment != null) {
			// Set before the upload starts, so any setImage call during or after it leaves this
			// slot's URLs alone.
			mManualUpload = true;
			startUpload(mLocalPath);
		}
	}

	private void startUpload(String localPath) {
		// An empty path starts nothing and reports no callback at all.
		if (!TextUtils.isEmpty(localPath)) {
			uploadFile(localPath, new ImageUploadCallback(this));
		}
	}

	/**
	 * 上传文件到服务器
	 */
	private void uploadToServer(String localPath) {
		// Returns without touching the views and only releases the uploading flag.
		if (TextUtils.isEmpty(localPath)) {
			mUploading = false;
			return;
		}
		prepareUpload();

		final BaseFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		final BaseActivity activity = fragment == null ? null : (BaseActivity) fragment.getActivity();

		final SP preferences = SP.getInstance();
		// The string from SP.getVersionName for the fragment's activity is passed as the first
		// upload argument. activity is null when the fragment reference is gone.
		final String token = preferences.getVersionName(activity);

		RequestManager.getInstance().upload(token, localPath, new ImageLoadCallback(this, fragment));
	}

	/**
	 * 上传之前的准备
	 */
	private void prepareUpload() {
		mUploading = true;

		showProgress();
		hideReupload();
		hideTipOk();
		// Until a callback stores a new remote URL the slot has none, so hasImage then depends on
		// mLocalPath alone.
		mRemoteUrl = "";
		mThumbUrl = "";
	}

	private void uploadFile(final String localPath, UploadCallback uploadCallback) {
		final File file = new File(localPath);
		// A missing file or a null context reports only onComplete. Otherwise onStart is
		// reported before compression starts on a background task.
		if (file.exists()) {
			final Context context = getContext();
			if (context == null) {
				if (uploadCallback != null) {
					uploadCallback.onComplete(localPath);
				}
				return;
			}

			if (uploadCallback != null) {
				uploadCallback.onStart(localPath);
			}

			BackgroundTasks.execute(new ImageCompressTask(this, localPath, context, uploadCallback));
		} else {
			if (uploadCallback != null) {
				uploadCallback.onComplete(localPath);
			}
		}
	}

	private void refreshState() {
		// Queued through the view, so ImageLoadTask runs later on the UI thread rather than inside
		// the caller, for example after setImage returns.
		post(new ImageLoadTask(this));
	}

	private void retryUpload() {
		final BaseFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		// Goes through the full uploadToServer path. retryLocalUpload instead uses uploadFile's
		// compression task and sets manual mode.
		if (fragment != null) {
			uploadToServer(mLocalPath);
		}
	}
}
