/*
 * A spinner dialog whose only content is a ProgressBar, sized to itself and centered in
 * BaseDialog's full-screen root.
 */
package com.dalritec.core.base.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress in the middle of the screen; back does not close it.
 */
public class SimpleLoadDialog extends BaseDialog {

    public SimpleLoadDialog() {
        // Set in the constructor, so it applies to every instance before it is shown; neither the
        // back key nor a tap outside dismisses it.
        setCancelable(false);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
    }
}
