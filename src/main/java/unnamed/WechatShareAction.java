/*
 * A Runnable that reads the share stored in SimpleWebFragment when it runs and passes it to
 * shareToWeChatSession.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleWebFragment;

/**
 * Share sheet action: sends the page's share to a WeChat chat.
 */
public class WechatShareAction implements Runnable {
    final SimpleWebFragment fragment;

    public WechatShareAction(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.shareToWeChatSession(SimpleWebFragment.getShare(fragment));
    }
}
