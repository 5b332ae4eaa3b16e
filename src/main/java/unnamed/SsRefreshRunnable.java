/*
 * Asks the fragment to save its field info for the field type the fragment currently reports.
 */
package unnamed;

import cn.fenvatec.kepu.usercenter.UCUserSSFragment;

public class SsRefreshRunnable implements Runnable {
    final UCUserSSFragment fragment;

    public SsRefreshRunnable(UCUserSSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UCUserSSFragment.saveFieldInfo(fragment, fragment.getFieldType());
    }
}
