/*
 * Animation listener that, once the animation finishes, hides the container's view and runs the
 * supplied end action in a later message. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.dalritec.core.base.PushFragmentContainer;

public class PushAnimationEndListener implements Animation.AnimationListener {
    final PushFragmentContainer container;
    final Runnable endAction;

    public PushAnimationEndListener(PushFragmentContainer container, Runnable endAction){
        this.container = container;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE hides the view while keeping its layout space.
        PushFragmentContainer.getContainerView(container).setVisibility(View.INVISIBLE);
        // The end action is posted with a 60 ms delay, so it runs after the hide and outside the
        // animation callback.
        PushFragmentContainer.getContainerView(container).postDelayed(new PostEndActionRunnable(this), 60);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
