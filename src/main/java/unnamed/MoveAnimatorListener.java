/*
 * Follows one holder's move animation. Start and end are reported to the animator. At the end the
 * listener is detached, the holder is removed from the animator's move-animation list, and
 * finishIfDone is called. On cancel, only the translation axes the move used are reset.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalritec.core.ui.BaseRecyclerItemAnimator;

public class MoveAnimatorListener implements ViewPropertyAnimatorListener {

    private final BaseRecyclerItemAnimator animator;
    private final RecyclerView.ViewHolder holder;
    private final ViewPropertyAnimatorCompat compat;
    /**
     * Distances the move covered on each axis; only a nonzero delta causes that axis's translation
     * to be zeroed on cancel.
     */
    private final int deltaX;
    private final int deltaY;

    public MoveAnimatorListener(BaseRecyclerItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat compat, int deltaX,
            int deltaY) {
        this.animator = animator;
        this.holder = holder;
        this.compat = compat;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    public void onAnimationStart(View view) {
        animator.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detaching the listener keeps later animations on this view from calling back here.
        compat.setListener(null);
        animator.dispatchMoveFinished(holder);
        BaseRecyclerItemAnimator.getMoveAnimations(animator).remove(holder);
        BaseRecyclerItemAnimator.finishIfDone(animator);
    }

    @Override
    public void onAnimationCancel(View view) {
        // Example: with deltaX 0 and deltaY 40, a cancel resets only translationY.
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, 0.0f);
        }
        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, 0.0f);
        }
    }

}
