/*
 * Runnable bound to one container; running it requests a fresh measure and layout of that
 * container, and it has no other effect.
 */
package unnamed;

import android.widget.FrameLayout;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Posted when a page has started loading: lays the web container out again for the new content.
 */
public class PageStartedLayoutTask implements Runnable {
    final SimpleWebFragment fragment;
    final FrameLayout container;

    public PageStartedLayoutTask(SimpleWebFragment fragment, FrameLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void run() {
        // The request is asynchronous; sizes change only after the next traversal, not when this
        // returns.
        container.requestLayout();
    }
}
