/*
 * Detects the soft keyboard from layout changes and resizes the activity's content to fit. On each
 * layout pass of the decor view's first child, the visible window height is measured. When it
 * changes, the content height becomes that height while the keyboard is up, or the full root
 * height otherwise, and the activity is told.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.dalritec.core.base.BaseActivity;

public class SoftKeyboardResizer {

    private BaseActivity activity;
    private FrameLayout.LayoutParams contentParams;
    private View contentView;
    private int statusBarHeight;
    private int visibleHeight;
    private boolean keyboardShown;

    /**
     * The instance stays reachable only through the layout listener it registers.
     */
    public static void attach(BaseActivity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(BaseActivity activity) {
        this.activity = activity;
        statusBarHeight = activity.getStatusBarHeight();
        FrameLayout content = (FrameLayout) this.activity.getWindow().getDecorView();
        if (content != null) {
            contentView = content.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new 
			KeyboardLayoutListener(this));
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }
    }

    final void checkKeyboardState() {
		int currentVisibleHeight = computeVisibleHeight();
		if (currentVisibleHeight != visibleHeight) {
			int totalHeight = contentView.getRootView().getHeight();
			// The keyboard counts as shown when it hides over a quarter of the root; e.g. with a
			// root of 1920 and 1000 visible, 920 is hidden, which is more than 480.
			boolean isKeyboardShowed = totalHeight - currentVisibleHeight > totalHeight / 4;
			visibleHeight = currentVisibleHeight;
			// 发出键盘展开或隐藏消息
			if (isKeyboardShowed) {
				// keyboardOpened fires on each height change while the keyboard is shown;
				// keyboardClosed fires only on a change from shown to hidden.
				activity.keyboardOpened();
			} else if (keyboardShown) {
				activity.keyboardClosed();
			}
            if (isKeyboardShowed) {
                contentParams.height = currentVisibleHeight;
			} else {
                contentParams.height = totalHeight;
			}
            contentView.requestLayout();
            // Updated last so the close callback above still sees the previous state.
            keyboardShown = isKeyboardShowed;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // fall back to the status bar height when the frame reports no top offset
        if (r.top == 0)
            r.top = statusBarHeight;
        return r.bottom - r.top;
    }
}
