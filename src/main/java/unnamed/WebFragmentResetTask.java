package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Runnable that clears the fragment's pending callback and records an event.
 */
public class WebFragmentResetTask implements Runnable {
    final SimpleWebFragment fragment;

    public WebFragmentResetTask(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The pending callback is cleared before the event is recorded.
        SimpleWebFragment.setPendingCallback(fragment, null);
        SimpleWebFragment.setShare(fragment, SimpleWebFragment.getShare(fragment));
        fragment.recordEvent("250003");
    }
}
