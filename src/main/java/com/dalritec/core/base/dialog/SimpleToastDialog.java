/*
 * A toast-like dialog. create puts the message in the fragment arguments and keeps the end
 * callback in a field. onCreateDialogView shows the message as white text on a translucent black
 * rounded box, and onViewCreated schedules the self-dismiss on that view. onDismiss runs the
 * callback once, whether the dismiss came from the timer or from elsewhere.
 */
package com.dalritec.core.base.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DismissToastRunnable;

/**
 * A short message in the middle of the screen that closes itself after DURATION ms (unless
 * isAutoDismiss is false); the end callback runs when it is dismissed.
 */
public class SimpleToastDialog extends BaseDialog {

    /**
     * Milliseconds from view creation to the automatic dismiss.
     */
    public static final long DURATION = 2000;
    private static final String ARG_MESSAGE = "SimpleToastDialog.Message";

    private Runnable endCallback;

    /**
     * The message goes in the arguments so it is kept if the fragment is recreated, but the
     * callback is held only in the field.
     */
    public static SimpleToastDialog create(String message, Runnable endCallback) {
        SimpleToastDialog dialog = new SimpleToastDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        dialog.endCallback = endCallback;
        return dialog;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        TextView text = new TextView(inflater.getContext());
        // 16 dp in pixels; for example, 48 on a 480 dpi screen, which gives 48 px side padding, 24
        // px top and bottom padding, and a 24 px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                inflater.getContext().getResources().getDisplayMetrics());
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        text.setBackground(background);
        Bundle args = getArguments();
        // Missing arguments or a missing key both give empty text.
        text.setText(args == null ? "" : args.getString(ARG_MESSAGE, ""));
        return text;
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAutoDismiss()) {
            // The timer starts at view creation, not when the dialog becomes visible.
            view.postDelayed(new DismissToastRunnable(this), DURATION);
        }
    }

    /**
     * false keeps it on screen until something dismisses it
     */
    protected boolean isAutoDismiss() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The field is cleared before the callback runs, so the callback fires at most once, even
        // if onDismiss is called again or the callback itself dismisses.
        if (endCallback != null) {
            Runnable callback = endCallback;
            endCallback = null;
            callback.run();
        }
    }
}
