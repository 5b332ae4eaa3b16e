/*
 * Share-sheet action bound to one web fragment; running it reads the fragment's share data at that
 * moment and passes it to shareToQq.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Share sheet action: shares the page to QQ.
 */
public class QqShareAction implements Runnable {
    final SimpleWebFragment fragment;

    public QqShareAction(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.shareToQq(SimpleWebFragment.getShare(fragment));
    }
}
