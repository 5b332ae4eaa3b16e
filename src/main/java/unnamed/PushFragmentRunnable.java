/*
 * Deferred display of a fragment: when run, shows it in the given push container through the
 * activity's fragment manager, under the given tag.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.PushFragmentContainer;

public class PushFragmentRunnable implements Runnable {
    final BaseActivity activity;
    final PushFragmentContainer container;
    final String tag;
    final BaseFragment fragment;

    public PushFragmentRunnable(BaseActivity baseActivity, PushFragmentContainer container, String tag, BaseFragment baseFragment) {
        activity = baseActivity;
        this.container = container;
        this.tag = tag;
        fragment = baseFragment;
    }

    @Override
    public void run() {
        // The fragment manager is looked up at run time, not when the runnable is created.
        container.show(activity.getSupportFragmentManager(), tag, fragment);
    }
}
