/*
 * Click handler that calls finish on the stored SimplePushListFragment; the clicked view itself
 * plays no part.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimplePushListFragment;

/**
 * Closes the pop-up list.
 */
public class CloseClickListener implements View.OnClickListener {
    final SimplePushListFragment fragment;

    public CloseClickListener(SimplePushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
