/*
 * Keeps a list of fragments that follows the adds and removes it makes in the child fragment
 * manager inside one full-screen FrameLayout. Fragments given before the view exists wait in
 * pending and are added in onViewCreated right after the slide-in starts; later ones are added at
 * once. Closing starts a slide-out whose listener gets this container and a PushContainerRemover.
 * onDestroyView resets the view, the list and the closing flag, so the same instance can be shown
 * again.
 */
package com.dalritec.core.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dalritec.core.base.dialog.BaseDialog;

import java.util.ArrayList;

import cn.fenvatec.kepu.R;
import unnamed.DecelerateQuintInterpolator;
import unnamed.PushAnimationEndListener;
import unnamed.PushContainerRemover;

/**
 * A full-screen dialog that holds a stack of pushed fragments, the newest on top. Back goes to the
 * top fragment's onBackPressed first, then pops it; popping the last one slides the container out
 * and dismisses it.
 */
public class PushFragmentContainer extends BaseDialog {

    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private static final long DURATION = 300;

    private final ArrayList<BaseFragment> stack = new ArrayList<>();
    /**
     * Fragments that arrive while containerView is null; they are drained and cleared in
     * onViewCreated.
     */
    private final ArrayList<BaseFragment> pending = new ArrayList<>();
    private FrameLayout containerView;
    /**
     * Stops close from starting a second slide-out while one is running; only onDestroyView clears
     * it.
     */
    private boolean closing;

    public static View getContainerView(PushFragmentContainer container) {
        return container.containerView;
    }

    /**
     * The state-loss variant does not throw when it is called after the host has saved its state.
     */
    public static void removeContainer(PushFragmentContainer container) {
        container.dismissAllowingStateLoss();
    }

    /**
     * shows the container with the fragment, or pushes the fragment when the container is showing
     */
    public void show(FragmentManager manager, String tag, BaseFragment fragment) {
        if (containerView == null) {
            pending.add(fragment);
            // The isAdded check keeps a second early show call from showing the dialog twice; both
            // fragments wait in pending instead.
            if (!isAdded()) {
                show(manager, tag);
            }
        } else {
            push(fragment);
        }
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        containerView = new FrameLayout(inflater.getContext());
        // This id must match the one push passes to the transaction, or the child fragments have
        // no view to go into.
        containerView.setId(R.id.core_push_container);
        return containerView;
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fromX 1f relative to self starts the container one full width to the right, and it
        // slides to 0.
        containerView.startAnimation(slide(1f, 0f));
        for (BaseFragment fragment : pending) {
            push(fragment);
        }
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        // Nulling the view makes a later show queue its fragment in pending instead of pushing
        // into a destroyed view.
        containerView = null;
        closing = false;
        stack.clear();
        super.onDestroyView();
    }

    private void push(BaseFragment fragment) {
        stack.add(fragment);
        // commitNow adds the fragment before this returns, so the list and the fragment manager
        // never disagree; the class name is the tag, so two fragments of one class share a tag.
        getChildFragmentManager().beginTransaction()
                .add(R.id.core_push_container, fragment, fragment.getClass().getName())
                .commitNowAllowingStateLoss();
    }

    public int getFragmentCount() {
        return stack.size();
    }

    @Nullable
    public BaseFragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * removes the top fragment; the last one closes the container
     */
    public void pop() {
        // With one fragment or none left, pop closes the whole container rather than leaving it
        // empty.
        if (stack.size() > 1) {
            BaseFragment top = stack.remove(stack.size() - 1);
            getChildFragmentManager().beginTransaction().remove(top).commitNowAllowingStateLoss();
        } else {
            close();
        }
    }

    /**
     * slides out, then dismisses
     */
    public void close() {
        if (closing) {
            return;
        }
        closing = true;
        // With no view there is nothing to animate, so the dialog is dismissed at once.
        if (containerView == null) {
            dismissAllowingStateLoss();
            return;
        }
        Animation out = slide(0f, 1f);
        // Nothing here dismisses the dialog, so the closing flag keeps repeated back presses from
        // starting more slide-outs while the animation runs.
        out.setAnimationListener(new PushAnimationEndListener(this, new PushContainerRemover(this)));
        containerView.startAnimation(out);
    }

    /**
     * @return true: back is always taken by the container while it shows
     */
    public boolean onBackPressed() {
        BaseFragment top = getTopFragment();
        // A top fragment that returns true keeps itself; otherwise it is popped, so with two
        // fragments the second goes and the first shows.
        if (top == null || !top.onBackPressed()) {
            pop();
        }
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP acts, so one press pops once, but ACTION_DOWN is consumed as well and
            // never reaches the default back handling.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }

    private static Animation slide(float fromX, float toX) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new DecelerateQuintInterpolator());
        // Fill-after keeps the final translation, so after the slide-out the view stays off-screen
        // instead of snapping back.
        animation.setFillAfter(true);
        return animation;
    }
}
