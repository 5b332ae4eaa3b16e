/*
 * Runs the resizer's keyboard check on every global layout pass of the observed view tree.
 */
package unnamed;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardResizer host;

    KeyboardLayoutListener(SoftKeyboardResizer softKeyboardResizer) {
        host = softKeyboardResizer;
    }

    @Override public void onGlobalLayout() {
        host.checkKeyboardState();
    }
}
