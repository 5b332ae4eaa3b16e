/*
 * onPreDraw forwards to UIExpandTextView.onContentPreDraw, passing the view and this listener, and
 * returns that method's result unchanged. Per ViewTreeObserver, returning false cancels the
 * current drawing pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.dalritec.core.ui.UIExpandTextView;

/**
 * Runs once before the new text is drawn, when its line count is known, to show or hide the
 * expand action.
 */
public class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final UIExpandTextView view;

    public ExpandPreDrawListener(UIExpandTextView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        return UIExpandTextView.onContentPreDraw(view, this);
    }
}
