/*
 * Deferred call to the activity's showPushDialogCore: when run, it shows the captured fragment in
 * the captured container and passes this class's name as the tag.
 */
package unnamed;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.base.PushFragmentContainer;

public class PushDialogRunnable implements Runnable {

    final BaseActivity activity;
    final BaseFragment fragment;
    final PushFragmentContainer container;

    public PushDialogRunnable(BaseActivity baseActivity, BaseFragment baseFragment, PushFragmentContainer pushFragmentContainer) {
        activity = baseActivity;
        fragment = baseFragment;
        container = pushFragmentContainer;
    }

    @Override
    public void run() {
        activity.showPushDialogCore(fragment, container, getClass().getName());
    }
}
