/*
 * A Runnable that reads the share stored in SimpleWebFragment when it runs and passes it to
 * shareToWeChatTimeline.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Share sheet action: posts the page's share to the WeChat timeline.
 */
public class TimelineShareAction implements Runnable {
    final SimpleWebFragment fragment;

    public TimelineShareAction(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The share is read at run time, so a share set after construction is the one used.
        fragment.shareToWeChatTimeline(SimpleWebFragment.getShare(fragment));
    }
}
