/*
 * Shows the record-times count from SP on the badge, writing "99+" above 99 and hiding the badge
 * when the count is zero or less.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class UnreadCountBadgeRunnable implements Runnable {
    final WSHomeFragment.MenuHolder owner;
    final TextView badge;

    public UnreadCountBadgeRunnable(WSHomeFragment.MenuHolder owner, TextView badge) {
        this.owner = owner;
        this.badge = badge;
    }
    @Override public void run() {
        int count = SP.getInstance().getRecordTimesValue();
        // For example, 7 shows "7" and 250 shows "99+". INVISIBLE keeps the badge's layout space.
        String text = count <= 99 ? String.valueOf(count) : "99+";
        badge.setText(text);
        badge.setVisibility(count > 0 ?
                View.VISIBLE : View.INVISIBLE);
    }
}
