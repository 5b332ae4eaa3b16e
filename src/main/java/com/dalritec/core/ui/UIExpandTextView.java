/*
 * Shows text cut to showLines lines, with an action line below it that expands or retracts the
 * text. The constructors read the attributes into fields first, then initView inflates the two
 * text views and applies those fields. Each setText registers a one-shot pre-draw listener. When
 * it fires, onContentPreDraw removes it and calls updateAction, which sets maxLines, the action
 * label, the icon and the visibility from expanded. toggleExpand flips expanded, refreshes the
 * view and then notifies the ExpandStatusListener.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import unnamed.ExpandClickListener;
import unnamed.ExpandPreDrawListener;

/**
 * 伸缩TextView
 */
public class UIExpandTextView extends LinearLayout {
    /**
     * contentText holds the body and actionText is the clickable line below it; both come from
     * view_expand_textview.
     */
    private TextView contentText;
    private TextView actionText;

    // 是否已展开
    private boolean expanded;

    private String text;

    private int contentColor;

    private int actionColor;

    private int contentSize;

    private int actionSize;

    /**
     * When false, the action line disappears once the text is expanded, so the text cannot be
     * collapsed from this view.
     */
    private boolean hasRetract;

    /**
     * The number of lines shown while collapsed, default 3. Zero or less means no limit: the text
     * is never cut, and the action shows only when expanded with hasRetract.
     */
    private int showLines;

    private String actionExpandText;

    private String actionRetractText;

    private Drawable actionExpandImage;

    /**
     * actionImage is the retract icon and actionExpandImage the expand icon; both are drawn to the
     * right of the action label.
     */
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
     * Must run before initView, which applies these fields. With null attrs (the code-only
     * constructor) no attribute is read: colors, sizes and showLines stay 0 and hasRetract stays
     * false, and only the strings and icons get the defaults below.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.UIExpandTextView, 0, 0);
            try {
                text = typedArray.getString(
                        R.styleable.UIExpandTextView_text);
                showLines = typedArray.getInt(
                        R.styleable.UIExpandTextView_showLines, 3);
                actionExpandText = typedArray.getString(
                        R.styleable.UIExpandTextView_actionExpandText);
                actionRetractText = typedArray.getString(
                        R.styleable.UIExpandTextView_actionRetractText);
                contentColor = typedArray.getColor(
                        R.styleable.UIExpandTextView_contentColor, 0xff333333);
                actionColor = typedArray.getColor(
                        R.styleable.UIExpandTextView_actionColor, 0xff43adc8);
                // Sizes are pixel dimensions with raw pixel defaults (30 and 20 px). initView
                // applies them with COMPLEX_UNIT_PX so they are not scaled a second time.
                contentSize = typedArray.getDimensionPixelSize(
                        R.styleable.UIExpandTextView_contentSize, 30);
                actionSize = typedArray.getDimensionPixelSize(
                        R.styleable.UIExpandTextView_actionSize, 20);
                hasRetract = typedArray.getBoolean(
                        R.styleable.UIExpandTextView_hasRetract, true);
                actionExpandImage = typedArray
                        .getDrawable(R.styleable.UIExpandTextView_actionExpandImage);
                actionImage = typedArray.getDrawable(R.styleable.UIExpandTextView_actionImage);
            } finally {
                // Recycling in finally releases the TypedArray even when one of the reads throws.
                typedArray.recycle();
            }
        }
        // A missing or empty string falls back to an empty body or to the built-in expand and
        // retract labels.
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
            actionExpandImage = getResources().getDrawable(R.drawable.expand_all);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is given its
        // intrinsic size here.
        actionExpandImage.setBounds(0, 0, actionExpandImage.getIntrinsicWidth(), actionExpandImage.getIntrinsicHeight());
        if (actionImage == null) {
            actionImage = getResources().getDrawable(R.drawable.retract_all);
        }
        actionImage.setBounds(0, 0, actionImage.getIntrinsicWidth(), actionImage.getIntrinsicHeight());
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_expand_textview, this);

        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setTextColor(contentColor);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        if (showLines > 0)
            contentText.setMaxLines(showLines);

        actionText = (TextView) findViewById(R.id.content_action);
        actionText.setTextColor(actionColor);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        actionText.setOnClickListener(new ExpandClickListener(this));

        // Going through setText registers the pre-draw listener, so the action state is computed
        // once the initial text has a layout.
        setText(text);

        if (!expanded) {
            actionText.setCompoundDrawables(null, null, actionExpandImage, null);
        } else {
            actionText.setCompoundDrawables(null, null, actionImage, null);
        }
    }

    /**
     * A new listener is added on every call, and each removes itself after one pass. This means
     * the line count is read only after the new text is laid out.
     */
    public void setText(CharSequence text) {
        contentText.getViewTreeObserver().addOnPreDrawListener(
                new ExpandPreDrawListener(this));
        contentText.setText(text);
    }

    /**
     * Only stores the flag. maxLines and the action change on the next updateAction, which comes
     * from a pre-draw pass after setText or from toggleExpand.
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

    /**
     * The listener is removed first so that updateAction does not run on every frame. Returning
     * true lets the pending draw go ahead with the updated state.
     */
    public static boolean onContentPreDraw(UIExpandTextView view, ViewTreeObserver.OnPreDrawListener listener) {
        view.contentText.getViewTreeObserver().removeOnPreDrawListener(listener);
        view.updateAction();
        return true;
    }

    /**
     * The view is refreshed before the listener is told, so the callback sees the new maxLines and
     * label.
     */
    public static void toggleExpand(UIExpandTextView view) {
        view.expanded = !view.expanded;
        view.updateAction();
        if (view.expandStatusListener != null) view.expandStatusListener.onExpandStatusChanged(view.expanded);
    }

    /**
     * The action shows while the text is longer than showLines (to expand) or, with hasRetract,
     * while it is expanded (to retract).
     */
    private void updateAction() {
        Layout layout = contentText.getLayout();
        int lines = contentText.getLineCount();
        // Overflow means more lines than showLines, or a last line that reports ellipsized
        // characters. Example: showLines 3 and 5 lines while collapsed gives overflow true, so
        // maxLines stays 3 and the expand label shows with the expand icon.
        boolean overflow = showLines > 0 && (lines > showLines
                || (layout != null && lines > 0 && layout.getEllipsisCount(lines - 1) > 0));
        contentText.setMaxLines(expanded || showLines <= 0 ? Integer.MAX_VALUE : showLines);
        actionText.setText(expanded ? actionRetractText : actionExpandText);
        actionText.setCompoundDrawables(null, null, expanded ? actionImage : actionExpandImage, null);
        // While expanded, the action shows only with hasRetract. While collapsed, it shows only
        // when the text overflows, so short text has no action line.
        actionText.setVisibility((expanded ? hasRetract : overflow) ? VISIBLE : GONE);
    }
}
