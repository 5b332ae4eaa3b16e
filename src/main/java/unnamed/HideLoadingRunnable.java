/*
 * Runnable that stops the fragment's refresh indicator when run, on whatever thread runs it.
 */
package unnamed;

import com.dalritec.core.ui.BaseSimpleFragment;

public class HideLoadingRunnable implements Runnable {

    private final BaseSimpleFragment fragment;

    public HideLoadingRunnable(BaseSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseSimpleFragment.stopRefresh(fragment);
    }

}
