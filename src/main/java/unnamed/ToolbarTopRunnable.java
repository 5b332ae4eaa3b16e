/*
 * Deferred switch of the activity's toolbar to the TOP type when run.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;

public class ToolbarTopRunnable implements Runnable {
    final BaseActivity activity;

    public ToolbarTopRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        activity.setToolbarType(BaseActivity.ToolbarType.TOP);
    }
}
