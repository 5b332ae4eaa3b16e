/*
 * Runnable that asks the menu holder to refresh its voice badge through the static
 * updateVoiceBadge helper.
 */
package unnamed;

import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class SummaryReloadRunnable implements Runnable {
    final WSHomeFragment.MenuHolder owner;

    public SummaryReloadRunnable(WSHomeFragment.MenuHolder owner) {
        this.owner = owner;
    }
    @Override public void run() {
        WSHomeFragment.MenuHolder.updateVoiceBadge(owner);
    }
}
