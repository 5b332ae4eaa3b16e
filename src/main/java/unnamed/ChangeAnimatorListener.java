/*
 * Follows the change animation of a ChangeInfo's old holder. Start and end are reported to the
 * animator with the old-item flag set to true. At the end the view's alpha and translation are
 * restored, the holder is removed from the animator's change-animation list, and finishIfDone is
 * called.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import com.dalritec.core.ui.BaseRecyclerItemAnimator;

public class ChangeAnimatorListener extends BaseRecyclerItemAnimator.VpaListenerAdapter {

    private final BaseRecyclerItemAnimator animator;
    private final BaseRecyclerItemAnimator.ChangeInfo holder;
    private final ViewPropertyAnimatorCompat compat;

    public ChangeAnimatorListener(BaseRecyclerItemAnimator animator, BaseRecyclerItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimatorCompat compat) {
        super(null);
        this.animator = animator;
        holder = changeInfo;
        this.compat = compat;
    }

    @Override
    public void onAnimationStart(View view) {
        animator.dispatchChangeStarting(holder.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detaching the listener keeps later animations on the same view from calling back into
        // this one.
        compat.setListener(null);
        // Alpha and both translations go back to their defaults so the view is left in its resting
        // state.
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setTranslationY(view, 0.0f);
        animator.dispatchChangeFinished(holder.oldHolder, true);
        // The holder must leave the list before finishIfDone runs, so that check no longer counts
        // it as running.
        BaseRecyclerItemAnimator.getChangeAnimations(animator).remove(holder.oldHolder);
        BaseRecyclerItemAnimator.finishIfDone(animator);
    }

}
