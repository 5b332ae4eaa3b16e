/*
 * Runs add animations for one batch of view holders, but only while that batch is still in the
 * animator's additions list. It removes the batch from the list, animates each holder, then
 * empties the batch.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.dalritec.core.ui.BaseRecyclerItemAnimator;

import java.util.ArrayList;

public class PendingAddsRunnable implements Runnable {

    private final BaseRecyclerItemAnimator animator;
    private final ArrayList items;

    public PendingAddsRunnable(BaseRecyclerItemAnimator animator, ArrayList list) {
        this.animator = animator;
        items = list;
    }

    public void run() {
        // If the batch is no longer listed, nothing runs, so a batch already removed elsewhere is
        // not animated.
        if (!BaseRecyclerItemAnimator.getAdditionsList(animator).remove(items)) {
            return;
        }
        for (RecyclerView.ViewHolder addViewHolder : (ArrayList<RecyclerView.ViewHolder>) items) {
            BaseRecyclerItemAnimator.runAddAnimation(animator, addViewHolder);
        }
        // Clearing afterwards leaves the shared batch list empty.
        items.clear();
    }
}
