/*
 * Arranges image slot children in a grid with a fixed number of columns and keeps a list of the
 * slots that hold an image. Column count, spacing and whether empty slots are shown come from XML
 * attributes. When empty slots are hidden, only the first child, slots with an image and the slot
 * after the one last reported are measured and laid out. The fragment and the click listener are
 * pushed down to each slot. Each slot reports clears back here, which rebuilds mImageInfos, picks
 * the next slot to reveal and requests a new layout. Uploads are forwarded to an
 * ImagesChangeListener with a fresh snapshot of every slot.
 */
package cn.fenvatec.kepu.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.BaseViewGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class UIDoctorAuthImages extends BaseViewGroup implements UIDoctorAuthImageItem.ImageSelectCompletedListener {
	private int mColumns;
	private int mVerticalSpacing;
	/**
	 * When false, empty slots are hidden as decided by shouldLayoutItem.
	 */
	private boolean mShowAllItems;
	/**
	 * Becomes true once any slot is in manual-upload mode and is never reset in this class. While
	 * it is true, setImages ignores its argument and reapplies the stored mImageInfos.
	 */
	private boolean mAllFilled;
	private int mItemWidth;
	private int mItemHeight;

	/**
	 * The slot after the one last passed to onImageCleared. It stays visible even when empty, so
	 * there is a place to add the next image; it is null when that slot was the last one.
	 */
	private UIDoctorAuthImageItem mNextItemAddable;
	private SoftReference<ImagesChangeListener> mChangeListenerRef;
	private SoftReference<UIDoctorAuthImageItem.ImageClickListener> mClickListenerRef;
	private SoftReference<BaseFragment> mFragmentRef;
	private List<UIDoctorAuthImageItem> mItemViews = new ArrayList<>();
	private List<UIDoctorAuthImageItem.ImageInfo> mImageInfos = new ArrayList<>();

	public UIDoctorAuthImages(Context context) {
		super(context);
	}

	public UIDoctorAuthImages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIDoctorAuthImages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onInit() {
		super.onInit();
	}

	@Override
	protected void onApplyAttributes(AttributeSet attrs) {
		super.onApplyAttributes(attrs);

		if (attrs != null) {
			Resources.Theme theme = getContext().getTheme();
			TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.UIDoctorAuthImages, 0, 0);
			try {
				// Styleable entries are read by index: 0 is columns (default 3), 1 is spacing
				// (default 15dp), 2 is show-all (default true). Without attrs, mColumns stays 0
				// until onMeasure falls back to 3.
				mColumns = a.getInt(0, 3);
				mVerticalSpacing = a.getDimensionPixelSize(1, dpToPx(15.0f));
				mShowAllItems = a.getBoolean(2, true);
			} finally {
				a.recycle();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// mItemViews is built only here, from the children present at inflation, so setImages and
		// the next-slot lookup ignore slots added later. The fragment and the click listener may
		// not be set yet; setFragment and setOnSelectImageClickListener push them to the slots
		// again.
		mItemViews.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof UIDoctorAuthImageItem) {
				UIDoctorAuthImageItem item = (UIDoctorAuthImageItem) child;
				item.setFragment(mFragmentRef == null ? null : mFragmentRef.get());
				item.setOnImageSelectCompletedListener(this);

				UIDoctorAuthImageItem.ImageClickListener clickListener = null;
				if (mClickListenerRef != null) clickListener = mClickListenerRef.get();

				item.setOnSelectImageClickListener(clickListener);

				mItemViews.add(item);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Example: width 1000, 3 columns and 15px spacing give 30px of gaps and items (1000 - 30)
		// / 3 = 323px wide. Item height is the tallest measured slot.
		if (mColumns <= 0) mColumns = 3;
		int spacing = mVerticalSpacing * (mColumns - 1);
		mItemWidth = (width - spacing) / mColumns;
		mItemHeight = 0;
		int validCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof UIDoctorAuthImageItem && shouldLayoutItem(i, (UIDoctorAuthImageItem) child)) {
				final int wms = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY);
				final int hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
				child.measure(wms, hms);
				mItemHeight = Math.max(mItemHeight, child.getMeasuredHeight());
				// validCount is the child index of the last shown slot plus one, not a count of
				// shown slots, so hidden slots before it still take their grid cells.
				validCount = i + 1;
			}
		}

		// Rows round up: 4 cells in 3 columns make 2 rows, giving a height of 2 * itemHeight + 1 *
		// spacing. The parent's height spec only caps each child's measure.
		int row = validCount / mColumns;
		if (validCount % mColumns > 0) {
			row++;
		}
		height = mItemHeight * row + mVerticalSpacing * (row - 1);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof UIDoctorAuthImageItem && shouldLayoutItem(i, (UIDoctorAuthImageItem) child)) {
				// Position comes from the child index, so a hidden slot leaves its cell blank and
				// later slots do not move up.
				int column = i % mColumns;
				int row = i / mColumns;
				left = column * mItemWidth + column * mVerticalSpacing;
				top = row * mItemHeight + row * mVerticalSpacing;
				child.layout(left, top, left + mItemWidth, top + mItemHeight);
			}
		}
	}

	@Override
	public void onImageCleared(UIDoctorAuthImageItem item, String localPath) {
		// Rebuilt from scratch in child order, keeping only slots with a local path or a remote
		// URL.
		mImageInfos.clear();

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof UIDoctorAuthImageItem) {
				final UIDoctorAuthImageItem imageItem = (UIDoctorAuthImageItem) child;

				mAllFilled = mAllFilled || imageItem.isManualUpload();
				final UIDoctorAuthImageItem.ImageInfo imageInfo = imageItem.getImageInfo();
				if (!TextUtils.isEmpty(imageInfo.localPath) ||
						!TextUtils.isEmpty(imageInfo.remoteUrl)) {
					mImageInfos.add(imageInfo);
				}
			}
		}

		// indexOf returns -1 for a slot not in mItemViews, which makes nextIndex 0 and reveals the
		// first slot.
		int nextIndex = mItemViews.indexOf(item) + 1;
		if (nextIndex >= 0 && nextIndex < mItemViews.size()) {
			mNextItemAddable = mItemViews.get(nextIndex);
		} else {
			mNextItemAddable = null;
		}

		requestLayout();
	}

	@Override
	public void onImageUploaded(UIDoctorAuthImageItem item, String localPath, String remoteUrl) {
		if (mChangeListenerRef != null && mChangeListenerRef.get() != null) {
			// The snapshot from initView includes empty slots, unlike mImageInfos.
			mChangeListenerRef.get().onImagesChanged(initView());
		}
	}

	private boolean shouldLayoutItem(int index, UIDoctorAuthImageItem item) {
		// The child at index 0 is always shown, as is any slot that holds an image.
		return mShowAllItems || mNextItemAddable == item || index == 0 || item.hasImage();
	}

	public void setFragment(BaseFragment fragment) {
		mFragmentRef = new SoftReference<>(fragment);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof UIDoctorAuthImageItem) {
				UIDoctorAuthImageItem item = (UIDoctorAuthImageItem) child;
				// mFragmentRef was just set, so this passes the given fragment on, and each slot
				// keeps its own SoftReference to it.
				item.setFragment(mFragmentRef == null ? null : mFragmentRef.get());
			}
		}
	}

	public void setOnImagesChangeListener(ImagesChangeListener listener) {
		mChangeListenerRef = new SoftReference<>(listener);
	}

	public void setOnSelectImageClickListener(UIDoctorAuthImageItem.ImageClickListener listener) {
		mClickListenerRef = new SoftReference<>(listener);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof UIDoctorAuthImageItem) {
				UIDoctorAuthImageItem item = (UIDoctorAuthImageItem) child;
				item.setOnSelectImageClickListener(mClickListenerRef.get());
			}
		}
	}

	public void setImages(List<UIDoctorAuthImageItem.ImageInfo> imageInfos) {
		if (!mAllFilled) {
			// While mAllFilled is false, a null or empty list changes nothing.
			if (imageInfos != null && imageInfos.size() > 0) {
				mImageInfos.clear();
				mImageInfos.addAll(imageInfos);
			} else {
				return;
			}
		}

		UIDoctorAuthImageItem lastImageItem = null;
		// Slots beyond the list size keep what they already show, and setImage itself skips slots
		// that are uploading.
		for (int i = 0; i < mItemViews.size(); i++) {
			if (i < mImageInfos.size()) {
				lastImageItem = mItemViews.get(i);
				lastImageItem.setImage(mImageInfos.get(i));
			}
		}
		// Reusing onImageCleared rebuilds mImageInfos and reveals the slot after the last one
		// filled. For example, with two infos, slots 0 and 1 are set and slot 2 becomes
		// mNextItemAddable.
		if (lastImageItem != null) {
			onImageCleared(lastImageItem, lastImageItem.getImageInfo().localPath);
		}
	}

	/**
	 * Returns one ImageInfo per slot child, in child order, whether the slot is filled or not.
	 */
	public List<UIDoctorAuthImageItem.ImageInfo> initView() {
		List<UIDoctorAuthImageItem.ImageInfo> imageInfos = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView instanceof UIDoctorAuthImageItem) {
				imageInfos.add(((UIDoctorAuthImageItem) childView).getImageInfo());
			}
		}
		return imageInfos;
	}

	public interface ImagesChangeListener {
		void onImagesChanged(List<UIDoctorAuthImageItem.ImageInfo> imageInfos);
	}
}
