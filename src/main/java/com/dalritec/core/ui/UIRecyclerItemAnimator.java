/*
 * Supplies removal animations for UIRecyclerView items through BaseRecyclerItemAnimator's hooks.
 * Before a removal, the item's alpha is reset to 1. The removal then slides an AnimatedViewHolder
 * up by its own height while fading it out, using the inherited duration, interpolator, delay and
 * end listener.
 */
package com.dalritec.core.ui;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView Item 动画
 */
public final class UIRecyclerItemAnimator extends BaseRecyclerItemAnimator {
    @Override
    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Resetting alpha makes the fade always start from fully opaque.
        holder.itemView.setAlpha(1);
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        if (holder instanceof UIRecyclerView.AnimatedViewHolder) {// 删除
            // Example: a 120 px item ends at translationY −120 and alpha 0. Only
            // AnimatedViewHolder items are animated; StaticViewHolder and other holders start no
            // animation here.
            ViewCompat.animate(holder.itemView)
                    .translationY(-holder.itemView.getHeight())
                    .alpha(0)
                    .setDuration(getRemoveDuration())
                    .setInterpolator(interpolator)
                    .setListener(new DefaultRemoveVpaListener(holder))
                    .setStartDelay(getRemoveDelay(holder))
                    .start();
        } else if (holder instanceof UIRecyclerView.StaticViewHolder) {
            // 暂不处理
        }
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {

    }
}
