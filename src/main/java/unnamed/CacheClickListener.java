/*
 * Serves as both the cache row's click handler and the completion callback it passes to
 * SP.clearCache. When the clear finishes, run posts holder.bind to the row's view, so the
 * rebinding happens on the UI thread whatever thread calls run.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.usercenter.UCSettingFragment;

/**
 * Clears the cache directory, then shows the new cache size in the row.
 */
public class CacheClickListener implements View.OnClickListener, Runnable {
    final UCSettingFragment.MenuViewHolder holder;
    final View itemView;

    public CacheClickListener(UCSettingFragment.MenuViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        SP.getInstance().clearCache(null, this);
    }

    @Override
    public void run() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                holder.bind();
            }
        });
    }
}
