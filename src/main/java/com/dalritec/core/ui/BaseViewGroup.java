/*
 * Base view group whose constructors run two empty subclass hooks, onInit and then
 * onApplyAttributes, and which lays out no children itself.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public abstract class BaseViewGroup extends ViewGroup {

	public BaseViewGroup(Context context) {
		super(context);
		initView();
		applyAttributes(null);
	}

	public BaseViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		applyAttributes(attrs);
	}

	public BaseViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		applyAttributes(attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	private void initView() {
		setWillNotDraw(false);
		// Called from the superclass constructor, so subclass field initializers have not yet run
		// here.
		onInit();
	}

	protected void onInit() { }

	private void applyAttributes(AttributeSet attrs) {
		// Receives null from the one-argument constructor.
		onApplyAttributes(attrs);
	}

	protected void onApplyAttributes(AttributeSet attrs) { }

	public int dpToPx(float dp) {
		Resources r = getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		// Rounds to nearest: 10dp at density 2.5 is 25 + 0.5 = 25.5, giving 25 px.
		return (int) (dp * dm.density + 0.5f);
	}
}
