/*
 * A click on the attached view only calls finish on the stored SimpleDateSelector; nothing else is
 * touched here.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleDateSelector;

/**
 * Closes the date selector without choosing.
 */
public class CancelClickListener implements View.OnClickListener {
    final SimpleDateSelector selector;

    public CancelClickListener(SimpleDateSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.finish();
    }
}
