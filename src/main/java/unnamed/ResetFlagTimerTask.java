/*
 * Timer task that marks the manager for reset, clears its downloading flag, and cancels and drops
 * the manager's timer.
 */
package unnamed;

import java.util.TimerTask;

class ResetFlagTimerTask extends TimerTask {
    final ApkDownloadManager manager;

    ResetFlagTimerTask(ApkDownloadManager apkDownloadManager) {
        manager = apkDownloadManager;
    }

    public void run() {
        manager.resetFlag = true;
        manager.downloading = false;
        if (manager.timer != null) {
            manager.timer.cancel();
            manager.timer = null;
        }
    }
}
