/*
 * Runnable that stops the fragment's load-more indicator when run, on whatever thread runs it.
 */
package unnamed;

import com.dalritec.core.ui.BaseSimpleFragment;

public class HideProgressRunnable implements Runnable {

    private final BaseSimpleFragment fragment;

    public HideProgressRunnable(BaseSimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseSimpleFragment.stopLoadMore(fragment);
    }

}
