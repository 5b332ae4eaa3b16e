/*
 * Follows the change animation of a ChangeInfo's new holder. Start and end are reported to the
 * animator with the old-item flag set to false. At the end the stored view's alpha and translation
 * are restored, the holder is removed from the animator's change-animation list, and finishIfDone
 * is called.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import com.dalritec.core.ui.BaseRecyclerItemAnimator;

public class ChangeViewAnimatorListener extends BaseRecyclerItemAnimator.VpaListenerAdapter {

    private final BaseRecyclerItemAnimator animator;
    private final BaseRecyclerItemAnimator.ChangeInfo holder;
    private final ViewPropertyAnimatorCompat compat;
    /**
     * View reset when the animation ends; it is used in place of the view passed to the callbacks.
     */
    private final View view;

    public ChangeViewAnimatorListener(BaseRecyclerItemAnimator animator, BaseRecyclerItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimatorCompat compat,
            View view) {
        super(null);
        this.animator = animator;
        holder = changeInfo;
        this.compat = compat;
        this.view = view;
    }

    @Override
    public void onAnimationStart(View view) {
        animator.dispatchChangeStarting(holder.newHolder, false);
    }

    @Override
    public void onAnimationEnd(View view) {
        compat.setListener(null);
        // this.view is needed because the callback parameter has the same name and hides the
        // field.
        ViewCompat.setAlpha(this.view, 1.0f);
        ViewCompat.setTranslationX(this.view, 0.0f);
        ViewCompat.setTranslationY(this.view, 0.0f);
        animator.dispatchChangeFinished(holder.newHolder, false);
        // The holder leaves the list before finishIfDone runs, so that check no longer counts it.
        BaseRecyclerItemAnimator.getChangeAnimations(animator).remove(holder.newHolder);
        BaseRecyclerItemAnimator.finishIfDone(animator);
    }

}
