/*
 * Takes one batch of MoveInfo entries off the animator's moves list and starts a move animation
 * for each, from its from coordinates to its to coordinates. A batch no longer in the list is
 * skipped, and a processed batch is emptied.
 */
package unnamed;

import com.dalritec.core.ui.BaseRecyclerItemAnimator;

import java.util.ArrayList;

public class PendingChangesRunnable implements Runnable {

    private final BaseRecyclerItemAnimator animator;
    private final ArrayList items;

    public PendingChangesRunnable(BaseRecyclerItemAnimator animator, ArrayList list) {
        this.animator = animator;
        items = list;
    }

    public void run() {
        if (!BaseRecyclerItemAnimator.getMovesList(animator).remove(items)) {
            return;
        }
        for (Object item : items) {
            // Each element must be a MoveInfo; anything else throws ClassCastException.
            BaseRecyclerItemAnimator.MoveInfo moveInfo = (BaseRecyclerItemAnimator.MoveInfo) item;
            BaseRecyclerItemAnimator.runMoveAnimation(animator, moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY);
        }

        items.clear();
    }
}
