/*
 * Runnable that dismisses a toast dialog and discards any Exception that dismiss throws, so none
 * escapes run.
 */
package unnamed;

import com.dalritec.core.base.dialog.SimpleToastDialog;

public class DismissToastRunnable implements Runnable {
    final SimpleToastDialog dialog;

    public DismissToastRunnable(SimpleToastDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
