/*
 * Reads the fragment's share value through the static getShare accessor and hands it to the
 * fragment's copyShareUrl.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Share sheet action: copies the share URL to the clipboard.
 */
public class CopyUrlShareAction implements Runnable {
    final SimpleWebFragment fragment;

    public CopyUrlShareAction(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.copyShareUrl(SimpleWebFragment.getShare(fragment));
    }
}
