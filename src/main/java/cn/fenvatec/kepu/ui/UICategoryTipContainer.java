/*
 * Lays out at most two children on one row, each centred vertically. The second child is measured
 * first within the full width and placed against the right edge, and then the first child takes
 * the left edge. If the first child fits in the width that is left, the second child moves to sit
 * right after it. Otherwise the first child is measured again to exactly that leftover width, and
 * the second child stays against the right edge. onMeasure stores both positions in the two Rect
 * fields and onLayout only applies them, so layout depends on measure having run first.
 */
package cn.fenvatec.kepu.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalritec.core.ui.BaseViewGroup;

public class UICategoryTipContainer extends BaseViewGroup {
	private View mFirstView;
	private Rect mFirstRect = new Rect();
	private View mSecondView;
	private Rect mSecondRect = new Rect();

	public UICategoryTipContainer(Context context) {
		super(context);
	}

	public UICategoryTipContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UICategoryTipContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onInit() {
		super.onInit();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Only the first two children are tracked; the code here never measures or lays out any
		// further children.
		if (getChildCount() > 0) {
			mFirstView = getChildAt(0);
		}
		if (getChildCount() > 1) {
			mSecondView = getChildAt(1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// The second child is handled first because the room the first child may use depends on
		// its width. A missing or GONE second child leaves an empty rect of width 0, so the first
		// child may use the full width.
		if (mSecondView != null && mSecondView.getVisibility() != View.GONE) {
			final int wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			final int hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			mSecondView.measure(wms, hms);
			int regionWidth = mSecondView.getMeasuredWidth();
			int regionHeight = mSecondView.getMeasuredHeight();

			int x = width - regionWidth;
			int y = (height - regionHeight) / 2;
			mSecondRect.set(x, y, x + regionWidth, y + regionHeight);
		} else {
			mSecondRect.setEmpty();
		}

		if (mFirstView != null && mFirstView.getVisibility() != View.GONE) {
			final int wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			final int hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			mFirstView.measure(wms, hms);
			int regionWidth = mFirstView.getMeasuredWidth();
			int regionHeight = mFirstView.getMeasuredHeight();

			int y = (height - regionHeight) / 2;
			// Example: with width 300 and a second child 80 wide, a first child 150 wide fits (150
			// <= 220). It sits at 0..150 and the second child moves to start at 150. A first child
			// 260 wide is forced to 220, and the second child stays at 220..300.
			if (regionWidth <= (width - mSecondRect.width())) {
				mFirstRect.set(0, y, regionWidth, y + regionHeight);
				mSecondRect.offsetTo(mFirstRect.right, mSecondRect.top);
			} else {
				regionWidth = width - mSecondRect.width();
				final int wmxs = MeasureSpec.makeMeasureSpec(regionWidth, MeasureSpec.EXACTLY);
				final int hmxs = MeasureSpec.makeMeasureSpec(regionHeight, MeasureSpec.EXACTLY);
				mFirstView.measure(wmxs, hmxs);
				mFirstRect.set(0, y, regionWidth, y + regionHeight);
			}
		} else {
			mFirstRect.setEmpty();
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Empty rects are skipped, so a child that was absent or GONE at measure time is not laid
		// out here.
		if (mFirstView != null && mFirstView.getVisibility() != View.GONE && !mFirstRect.isEmpty()) {
			mFirstView.layout(mFirstRect.left, mFirstRect.top, mFirstRect.right, mFirstRect.bottom);
		}
		if (mSecondView != null && mSecondView.getVisibility() != View.GONE && !mSecondRect.isEmpty()) {
			mSecondView.layout(mSecondRect.left, mSecondRect.top, mSecondRect.right, mSecondRect.bottom);
		}
	}
}
