/*
 * Holds MainActivity through a SoftReference, so the holder alone does not keep it in memory, and
 * runs SP's version check while the activity is still reachable.
 */
package unnamed;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.MainActivity;

import java.lang.ref.SoftReference;

public final class SoftActivityHolder {
    private SoftReference<MainActivity> activityRef;

    public SoftActivityHolder(MainActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    void refresh() {
        runWithActivity(null);
    }

    private void runWithActivity(Runnable runnable) {
        MainActivity activity = activityRef == null ? null : activityRef.get();
        // Once the reference is cleared the given runnable runs directly; refresh passes null, so
        // nothing happens then.
        if (activity == null) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        SP.getInstance().checkVersion(activity, runnable);
    }
}
