/*
 * Runnable that asks the menu holder to refresh its text badge through the static updateTextBadge
 * helper.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class SummaryUpdateRunnable implements Runnable {
    final WSHomeFragment.MenuHolder owner;

    public SummaryUpdateRunnable(WSHomeFragment.MenuHolder owner) {
        this.owner = owner;
    }
    @Override public void run() {
        WSHomeFragment.MenuHolder.updateTextBadge(owner);
    }
}
