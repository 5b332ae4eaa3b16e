package com.dalritec.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.ExpandClickListener;
import unnamed.ExpandPreDrawListener;

/**
 * 伸缩TextView
 */
public class UIExpandTextView extends LinearLayout {
    private TextView contentText;
    private TextView actionText;

    // 是否已展开
    private boolean expanded;

    private String text;

    private int contentColor;

    private int actionColor;

    private int contentSize;

    private int actionSize;

    private boolean hasRetract;

    private int showLines;

    private String actionExpandText;

    private String actionRetractText;

    private Drawable actionExpandImage;

    private Drawable actionImage;

    private ExpandStatusListener expandStatusListener;

    /**
     * textView是否可展开
     */
    public interface ExpandStatusListener {
        void onExpandStatusChanged(boolean isExpanded);
    }

    public UIExpandTextView(Context context) {
        super(context);
        loadAttributes(null);
        initView();
    }

    public UIExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initView();
    }

    public UIExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        initView();
    }

    /**
     * Reads the XML attributes. With null attrs the XML defaults (3 lines, 30/20 px sizes, colors,
     * hasRetract true) are never applied: those fields stay 0 or false, and only the text, labels
     * and images get fallbacks below.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs, AppResources.StyleableRes.UIExpandTextView, 0, 0);
            try {
                text = typedArray.getString(
                        AppResources.StyleableRes.UIExpandTextView_text);
                showLines = typedArray.getInt(
                        AppResources.StyleableRes.UIExpandTextView_showLines, 3);
                actionExpandText = typedArray.getString(
                        AppResources.StyleableRes.UIExpandTextView_actionExpandText);
                actionRetractText = typedArray.getString(
                        AppResources.StyleableRes.UIExpandTextView_actionRetractText);
                contentColor = typedArray.getColor(
                        AppResources.StyleableRes.UIExpandTextView_contentColor, 0xff333333);
                actionColor = typedArray.getColor(
                        AppResources.StyleableRes.UIExpandTextView_actionColor, 0xff43adc8);
                // The fallback 30 is in raw pixels, not dp, because getDimensionPixelSize returns
                // its default unchanged.
                contentSize = typedArray.getDimensionPixelSize(
                        AppResources.StyleableRes.UIExpandTextView_contentSize, 30);
                actionSize = typedArray.getDimensionPixelSize(
                        AppResources.StyleableRes.UIExpandTextView_actionSize, 20);
                hasRetract = typedArray.getBoolean(
                        AppResources.StyleableRes.UIExpandTextView_hasRetract, true);
                actionExpandImage = typedArray
                        .getDrawable(AppResources.StyleableRes.UIExpandTextView_actionExpandImage);
                actionImage = typedArray.getDrawable(AppResources.StyleableRes.UIExpandTextView_actionImage);
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                typedArray.recycle();
            }
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (TextUtils.isEmpty(actionExpandText)) {
            actionExpandText = "展开全部";
        }
        if (TextUtils.isEmpty(actionRetractText)) {
            actionRetractText = "收起";
        }
        if (actionExpandImage == null) {
            actionExpandImage = getResources().getDrawable(AppResources.DrawableRes.expand_all);
        }
        // setCompoundDrawables draws nothing without bounds, so both images get their intrinsic
        // size here. This must stay in place if initView switches to
        // setCompoundDrawablesWithIntrinsicBounds.
        actionExpandImage.setBounds(0, 0, actionExpandImage.getIntrinsicWidth(), actionExpandImage.getIntrinsicHeight());
        if (actionImage == null) {
            actionImage = getResources().getDrawable(AppResources.DrawableRes.retract_all);
        }
        actionImage.setBounds(0, 0, actionImage.getIntrinsicWidth(), actionImage.getIntrinsicHeight());
    }

    /**
     * Must run after loadAttributes, since it applies the loaded colors, sizes and line limit.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.view_expand_textview, this);

        contentText = (TextView) findViewById(AppResources.IdRes.content_text);
        contentText.setTextColor(contentColor);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        // A showLines of 0 or less leaves the content with no line limit.
        if (showLines > 0)
            contentText.setMaxLines(showLines);

        actionText = (TextView) findViewById(AppResources.IdRes.content_action);
        actionText.setTextColor(actionColor);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        // Click handling for expand and retract lives in ExpandClickListener, not in this class.
        actionText.setOnClickListener(new ExpandClickListener(this));

        // Every setText call adds another ExpandPreDrawListener, and it is added before the text
        // changes.
        setText(text);

        // expanded is still false during construction, so the expand image is what shows at first.
        if (!expanded) {
            actionText.setCompoundDrawables(null, null, actionExpandImage, null);
        } else {
            actionText.setCompoundDrawables(null, null, actionImage, null);
        }
    }

    public void setText(CharSequence text) {
        contentText.getViewTreeObserver().addOnPreDrawListener(
                new ExpandPreDrawListener(this));
        contentText.setText(text);
    }

    /**
     * Only stores the flag. It does not change the image or max lines, and does not call
     * expandStatusListener.
     */
    public void setExpand(boolean expand) {
        this.expanded = expand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandStatusListener(ExpandStatusListener expandStatusListener) {
        this.expandStatusListener = expandStatusListener;
    }
}
