/*
 * Takes one batch of ChangeInfo entries off the animator's changes list and starts a change
 * animation for each. A batch no longer in the list is skipped, and a processed batch is emptied.
 */
package unnamed;

import com.dalritec.core.ui.BaseRecyclerItemAnimator;

import java.util.ArrayList;

public class PendingMovesRunnable implements Runnable {

    private final BaseRecyclerItemAnimator animator;
    private final ArrayList items;

    public PendingMovesRunnable(BaseRecyclerItemAnimator animator, ArrayList list) {
        this.animator = animator;
        items = list;
    }

    public void run() {
        if (!BaseRecyclerItemAnimator.getChangesList(animator).remove(items)) {
            return;
        }
        for (Object o : items) {
            // Each element must be a ChangeInfo; anything else throws ClassCastException.
            BaseRecyclerItemAnimator.ChangeInfo changeInfo = (BaseRecyclerItemAnimator.ChangeInfo) o;
            BaseRecyclerItemAnimator.runChangeAnimation(animator, changeInfo);
        }

        items.clear();
    }
}
