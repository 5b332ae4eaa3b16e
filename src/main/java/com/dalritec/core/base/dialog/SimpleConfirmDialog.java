/*
 * A confirmation dialog built in code. show stores the message, button texts and actions in
 * instance fields and then shows the fragment; later, onCreateDialogView reads those fields to
 * build a white rounded card with the centered message above a row of buttons. The button
 * listeners receive this dialog and reach the stored actions through the static getters. The
 * fields live only on the instance, not in the fragment arguments, so they have to be set through
 * show before the view is built.
 */
package com.dalritec.core.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ConfirmNegativeListener;
import unnamed.ConfirmPositiveListener;

/**
 * A message and one (setSingleButton) or two buttons; each button closes the dialog, then
 * runs its action.
 */
public class SimpleConfirmDialog extends BaseDialog {

    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private Runnable positiveAction;
    private Runnable negativeAction;
    /**
     * When true, only the positive button is built. It is read when the view is created, so it has
     * to be set before show.
     */
    private boolean singleButton;

    /**
     * The listeners, which hold this dialog, get the actions through these getters; either action
     * may be null if show was given null.
     */
    public static Runnable getPositiveAction(SimpleConfirmDialog dialog) {
        return dialog.positiveAction;
    }

    public static Runnable getNegativeAction(SimpleConfirmDialog dialog) {
        return dialog.negativeAction;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    /**
     * the message with a positive and a negative button (only the positive one with setSingleButton);
     * empty button texts show OK and Cancel
     */
    public void show(FragmentManager manager, String tag, CharSequence message, CharSequence positiveText,
                     CharSequence negativeText, Runnable positiveAction, Runnable negativeAction) {
        // All fields are set before show is called, so they are in place when the view is created
        // later.
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
        show(manager, tag);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        // The pixel size of one dp; for example, 3.0 on a 480 dpi screen, where 20 * dp gives 60
        // px of padding and the corner radius is 24 px.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                inflater.getContext().getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (12 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        layout.setBackground(background);
        TextView messageView = new TextView(inflater.getContext());
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setGravity(Gravity.CENTER);
        // The negative button is added first so it sits to the left. Both buttons have width 0 and
        // weight 1, so two buttons share the row evenly and a single one fills it.
        if (!singleButton) {
            // Null or empty text falls back to the platform's Cancel string; the positive button
            // does the same with OK.
            CharSequence negative = TextUtils.isEmpty(negativeText) ? getResString(android.R.string.cancel) : negativeText;
            buttons.addView(createButton(inflater, negative, 0xFF999999,
                    new ConfirmNegativeListener(this)), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        }
        CharSequence positive = TextUtils.isEmpty(positiveText) ? getResString(android.R.string.ok) : positiveText;
        buttons.addView(createButton(inflater, positive, 0xFF2196F3, new ConfirmPositiveListener(this)),
                new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        layout.addView(buttons);
        return layout;
    }

    private TextView createButton(LayoutInflater inflater, CharSequence text, int color, View.OnClickListener listener) {
        TextView button = new TextView(inflater.getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
