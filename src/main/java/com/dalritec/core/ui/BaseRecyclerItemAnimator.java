/*
 * Follows the RecyclerView item animator lifecycle in three stages. The animate* overrides only
 * record work in the pending lists and pre-position views. runPendingAnimations turns each pending
 * list into a batch in movesList, changesList or additionsList, then starts or delays it. Running
 * property animations are tracked per holder in the *Animations lists, and their listeners must
 * remove the holders again so that isRunning, which checks every list, can become false and
 * finishIfDone can report the end. endAnimation and endAnimations unwind every stage, resetting
 * views and dispatching the matching finished callbacks.
 */
package com.dalritec.core.ui;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangeAnimatorListener;
import unnamed.ChangeViewAnimatorListener;
import unnamed.MoveAnimatorListener;
import unnamed.PendingAddsRunnable;
import unnamed.PendingChangesRunnable;
import unnamed.PendingMovesRunnable;

/**
 * RecyclerView Item 动画基类: subclasses give the remove and add animations; moves and changes
 * slide and cross-fade. Animations are queued by animate* and started together by
 * runPendingAnimations: removals first, then moves and changes, then additions.
 */
public abstract class BaseRecyclerItemAnimator extends SimpleItemAnimator {

    /**
     * Available to subclasses for their remove and add animations; moves and changes here do not
     * set it.
     */
    protected Interpolator interpolator = new LinearInterpolator();

    /**
     * Filled by the animate* methods and emptied by runPendingAnimations or the end methods.
     */
    private final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    private final ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Batches handed to runnables. A batch stays here until it is emptied, which keeps isRunning
     * true while a delayed start is waiting.
     */
    private final ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    private final ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    private final ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();

    /**
     * Holders whose property animations are in flight.
     */
    private final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    public static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                   int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Called while a removal is queued, after any earlier animation on the holder has been ended;
     * empty by default.
     */
    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
    }

    /**
     * Must start an animation whose listener is a DefaultRemoveVpaListener for the holder.
     */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Staggers removals: each row starts a quarter of the remove duration after the one above.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        // For example, old position 3 with a 120 ms remove duration gives 3 * 120 / 4 = 90 ms.
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    /*------------------------------ 入队 ------------------------------*/

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ending first settles any animation the holder still has before it is queued again.
        endAnimation(holder);
        preAnimateRemoveImpl(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adding the current translation starts from where the view is drawn now, so an
        // interrupted move continues from its visible spot.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With nothing to move, finished is dispatched at once, and false tells RecyclerView that
        // no animation was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Offsets the view back to its old place. A move from y 100 to 300 sets translationY to
        // -200, which the move animation brings back to 0.
        if (deltaX != 0) view.setTranslationX(-deltaX);
        if (deltaY != 0) view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // Read before endAnimation, which resets alpha and translation, and restored right after,
        // so the old view carries on from where it appeared.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        endAnimation(oldHolder);
        // For example, from x 0 to 100 with a translation of 20 already applied gives deltaX 80.
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        if (newHolder != null) {
            endAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            // The new view starts at the old place, fully transparent, and runChangeAnimation
            // brings it in.
            newHolder.itemView.setAlpha(0);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();
        // When nothing is queued, no batches are created and nothing is dispatched.
        if (!removalsPending && !movesPending && !changesPending && !additionsPending) return;

        // Removals start immediately. animateRemoveImpl must attach a DefaultRemoveVpaListener so
        // the holder leaves removeAnimations again.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
            removeAnimations.add(holder);
        }
        pendingRemovals.clear();

        if (movesPending) {
            ArrayList<MoveInfo> moves = new ArrayList<>(pendingMoves);
            movesList.add(moves);
            pendingMoves.clear();
            Runnable mover = new PendingChangesRunnable(this, moves);
            // When removals run, moves wait one remove duration so they start after the removed
            // rows are gone; the delay is posted on the first holder's view.
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(moves.get(0).holder.itemView, mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }

        if (changesPending) {
            ArrayList<ChangeInfo> changes = new ArrayList<>(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            Runnable changer = new PendingMovesRunnable(this, changes);
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(changes.get(0).oldHolder.itemView, changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }

        if (additionsPending) {
            ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            Runnable adder = new PendingAddsRunnable(this, additions);
            // Additions wait for the longest preceding stage. Remove 120 ms, move 250 ms and
            // change 250 ms give 120 + max(250, 250) = 370 ms; with only a change queued, the wait
            // is 250 ms.
            if (removalsPending || movesPending || changesPending) {
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    /*------------------------------ 运行 ------------------------------*/

    public static ArrayList getMovesList(BaseRecyclerItemAnimator animator) {
        // These accessors return the animator's own lists, not copies, so changes made through
        // them affect isRunning.
        return animator.movesList;
    }

    public static ArrayList getChangesList(BaseRecyclerItemAnimator animator) {
        return animator.changesList;
    }

    public static ArrayList getAdditionsList(BaseRecyclerItemAnimator animator) {
        return animator.additionsList;
    }

    public static ArrayList<RecyclerView.ViewHolder> getMoveAnimations(BaseRecyclerItemAnimator animator) {
        return animator.moveAnimations;
    }

    public static ArrayList<RecyclerView.ViewHolder> getChangeAnimations(BaseRecyclerItemAnimator animator) {
        return animator.changeAnimations;
    }

    /**
     * The holder is recorded after animateAddImpl has started its animation.
     */
    public static void runAddAnimation(BaseRecyclerItemAnimator animator, RecyclerView.ViewHolder holder) {
        animator.animateAddImpl(holder);
        animator.addAnimations.add(holder);
    }

    public static void runMoveAnimation(BaseRecyclerItemAnimator animator, RecyclerView.ViewHolder holder,
                                        int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        // Only the axes that moved are animated back to zero translation.
        if (deltaX != 0) animation.translationX(0);
        if (deltaY != 0) animation.translationY(0);
        animator.moveAnimations.add(holder);
        animation.setDuration(animator.getMoveDuration())
                .setListener(new MoveAnimatorListener(animator, holder, animation, deltaX, deltaY))
                .start();
    }

    public static void runChangeAnimation(BaseRecyclerItemAnimator animator, ChangeInfo changeInfo) {
        View view = changeInfo.oldHolder == null ? null : changeInfo.oldHolder.itemView;
        View newView = changeInfo.newHolder == null ? null : changeInfo.newHolder.itemView;
        if (view != null) {
            ViewPropertyAnimatorCompat oldViewAnim = ViewCompat.animate(view).setDuration(animator.getChangeDuration());
            animator.changeAnimations.add(changeInfo.oldHolder);
            // The old view slides by the full distance and fades out, while the new view slides
            // from its offset to zero and fades in over the same duration.
            oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnim.alpha(0).setListener(new ChangeAnimatorListener(animator, changeInfo, oldViewAnim)).start();
        }
        if (newView != null) {
            ViewPropertyAnimatorCompat newViewAnim = ViewCompat.animate(newView);
            animator.changeAnimations.add(changeInfo.newHolder);
            newViewAnim.translationX(0).translationY(0).setDuration(animator.getChangeDuration()).alpha(1)
                    .setListener(new ChangeViewAnimatorListener(animator, changeInfo, newViewAnim, newView)).start();
        }
    }

    public static void finishIfDone(BaseRecyclerItemAnimator animator) {
        // Reports the end of the whole run only when every pending, batch and running list is
        // empty.
        if (!animator.isRunning()) animator.dispatchAnimationsFinished();
    }

    /*------------------------------ 结束 ------------------------------*/

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        // Cancelling the property animation first stops any in-flight animation on this view.
        ViewCompat.animate(view).cancel();
        // Walks backwards so that removing by index does not skip entries.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        endChangeAnimation(pendingChanges, item);
        if (pendingRemovals.remove(item)) {
            clear(view);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            clear(view);
            dispatchAddFinished(item);
        }
        // Queued batches are searched next; a batch left empty is dropped so it no longer counts
        // as running.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) changesList.remove(i);
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                if (moves.get(j).holder == item) {
                    view.setTranslationY(0);
                    view.setTranslationX(0);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) movesList.remove(i);
                    // The search stops at the first match in each move batch.
                    break;
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            if (additions.remove(item)) {
                clear(view);
                dispatchAddFinished(item);
                if (additions.isEmpty()) additionsList.remove(i);
            }
        }
        // May dispatch animations finished if this was the last piece of work.
        finishIfDone(this);
    }

    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            // A ChangeInfo is dropped only when both of its holders have been released; releasing
            // one holder keeps it waiting for the other.
            if (endChangeAnimationIfNecessary(changeInfo, item)
                    && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                infoList.remove(changeInfo);
            }
        }
    }

    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        if (changeInfo.newHolder != null) endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
    }

    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        // newHolder is checked first; oldItem tells dispatchChangeFinished which side has ended.
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        // Resets the alpha and translation of the released view.
        clear(item.itemView);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty() || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty() || !movesList.isEmpty()
                || !additionsList.isEmpty() || !changesList.isEmpty();
    }

    @Override
    public void endAnimations() {
        // Pending work is handled first: views are reset and each finished callback is dispatched,
        // without animating.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);
            item.holder.itemView.setTranslationY(0);
            item.holder.itemView.setTranslationX(0);
            dispatchMoveFinished(item.holder);
        }
        pendingMoves.clear();
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(pendingRemovals.get(i));
        }
        pendingRemovals.clear();
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            clear(item.itemView);
            dispatchAddFinished(item);
        }
        pendingAdditions.clear();
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(pendingChanges.get(i));
        }
        pendingChanges.clear();
        // If only pending work existed, this returns without dispatching animations finished.
        if (!isRunning()) return;

        for (ArrayList<MoveInfo> moves : movesList) {
            for (MoveInfo moveInfo : moves) {
                moveInfo.holder.itemView.setTranslationY(0);
                moveInfo.holder.itemView.setTranslationX(0);
                dispatchMoveFinished(moveInfo.holder);
            }
        }
        movesList.clear();
        for (ArrayList<RecyclerView.ViewHolder> additions : additionsList) {
            for (RecyclerView.ViewHolder item : additions) {
                clear(item.itemView);
                dispatchAddFinished(item);
            }
        }
        additionsList.clear();
        for (ArrayList<ChangeInfo> changes : changesList) {
            for (ChangeInfo changeInfo : changes) endChangeAnimationIfNecessary(changeInfo);
        }
        changesList.clear();

        // Running property animations are cancelled after the batches have dispatched their
        // finished callbacks.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(changeAnimations);
        removeAnimations.clear();
        moveAnimations.clear();
        addAnimations.clear();
        changeAnimations.clear();
        // Reported once, at the very end, after every list has been cleared.
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            ViewCompat.animate(viewHolders.get(i).itemView).cancel();
        }
    }

    /**
     * Restores a view to the neutral state: fully opaque, with no translation.
     */
    private static void clear(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    /*------------------------------ 监听 ------------------------------*/

    public static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        /**
         * The holder the animation belongs to, since the callbacks receive only the view.
         */
        protected final RecyclerView.ViewHolder viewHolder;

        public VpaListenerAdapter(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    protected class DefaultRemoveVpaListener extends VpaListenerAdapter {

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        public void onAnimationStart(View view) {
            // Tells RecyclerView that the removal has visibly begun.
            dispatchRemoveStarting(viewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // Cancel only resets the view; the finished callback and bookkeeping are in
            // onAnimationEnd.
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            dispatchRemoveFinished(viewHolder);
            // Dropping the holder from removeAnimations lets isRunning become false, after which
            // finishIfDone can report the end of the run.
            removeAnimations.remove(viewHolder);
            finishIfDone(BaseRecyclerItemAnimator.this);
        }
    }
}
