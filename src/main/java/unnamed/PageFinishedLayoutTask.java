/*
 * Runnable bound to one container; each run asks that container to be measured and laid out again,
 * and the same instance can be posted more than once.
 */
package unnamed;

import android.widget.FrameLayout;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Posted when a page has finished loading: lays the web container out again for the new content.
 */
public class PageFinishedLayoutTask implements Runnable {
    final SimpleWebFragment fragment;
    final FrameLayout container;

    public PageFinishedLayoutTask(SimpleWebFragment fragment, FrameLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void run() {
        // requestLayout only schedules the pass, which then happens on the UI thread's next
        // traversal.
        container.requestLayout();
    }
}
